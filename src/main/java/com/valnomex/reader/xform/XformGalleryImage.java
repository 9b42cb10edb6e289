/*
 * Displays one article image in a relative layout, with an optional bold title and italic caption
 * stacked at the bottom, all built in code and scaled by the Sizes multiplier. updateViewData
 * prepares the view for the inline gallery with captions. updateCustomViewData prepares it for the
 * full-size dialog with no captions and no bottom margin. Either method creates a
 * FetchImageAsyncTask only while imageFetcher is null, recycling the previously kept bitmap first,
 * and passes it a listener built with this view. The dialog calls unloadBitmapData when it closes.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;

import unnamed.ImageFetchResultListener;

/**
 * The view object which contains both the image and it's caption
 */
public class XformGalleryImage extends RelativeLayout {

    private static final String TAG = "XformGalleryImage";

    // The image download task
    public FetchImageAsyncTask imageFetcher;
    // The holder for the image to download records
    public PojoTmArtImage parentObject;
    // The image itself
    public ImageView imageHolder;
    // The holder for the caption
    private TextView captionHolder;
    // The holder for the caption title
    private TextView captionTitleHolder;
    // Recycle this bitmap on update
    public BitmapDrawable lastBitmapDrawableResult;

    // Is it for fullscreen view
    public boolean concearnsFullImage = false;

    /**
     * The listener for the image download.
     */
    private final FetchImageAsyncTask.PostExecutionInterface postDlInterface = new ImageFetchResultListener(this);

    public XformGalleryImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        imageHolder = new ImageView(context);
        imageHolder.setId(882);
        LayoutParams imageRelativeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageRelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins and sizes are base pixel values times the Sizes multiplier. With a multiplier of
        // 1.5, this 180 becomes 270 px.
        imageRelativeLayoutParams.bottomMargin = (int) (180 * Sizes.get().getSizeMultiplier());
        addView(imageHolder, imageRelativeLayoutParams);

        captionHolder = new TextView(context);
        // Placeholder text, replaced or hidden by setCaptionStrings on each update.
        captionHolder.setText("THIS IS THE CAPTION!!!");
        captionHolder.setBackgroundColor(Color.parseColor("#bbffffff"));
        captionHolder.setTextColor(Color.parseColor("#666666"));
        // The size is given in raw pixels, so only the multiplier scales it and the device density
        // does not.
        captionHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * Sizes.get().getSizeMultiplier());
        captionHolder.setGravity(Gravity.CENTER);
        captionHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), (int) (30 * Sizes.get().getSizeMultiplier()), (int) (Sizes.get().getSizeMultiplier() * 90), (int) (Sizes.get().getSizeMultiplier() * 45));
        captionHolder.setTypeface(null, Typeface.ITALIC);
        // The caption needs an id because the title is placed above it by that id.
        captionHolder.setId(883);
        LayoutParams textRelativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textRelativeLayoutParams.bottomMargin = (int) (60 * Sizes.get().getSizeMultiplier());
        addView(captionHolder, textRelativeLayoutParams);

        captionTitleHolder = new TextView(context);
        captionTitleHolder.setText("The Title");
        captionTitleHolder.setBackgroundColor(Color.parseColor("#bbffffff"));
        captionTitleHolder.setTextColor(Color.parseColor("#222222"));
        captionTitleHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66 * Sizes.get().getSizeMultiplier());
        captionTitleHolder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        captionTitleHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), (int) (Sizes.get().getSizeMultiplier() * 45), (int) (Sizes.get().getSizeMultiplier() * 90), 0);
        captionTitleHolder.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams captionTitleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        captionTitleLayoutParams.addRule(RelativeLayout.ABOVE, captionHolder.getId());
        captionTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(captionTitleHolder, captionTitleLayoutParams);
    }

    /**
     * Sets the caption strings.
     *
     * @param clear       In case only the image is available, the text is not displayed and the image takes the full space.
     * @param captionStr  The caption text
     * @param captionTStr The caption title text
     */
    private void setCaptionStrings(final boolean clear, String captionStr, String captionTStr) {
        // Empty strings count as missing, so an empty title behaves exactly like a null one.
        if ((captionTStr != null) && captionTStr.equals("")) {
            captionTStr = null;
        }
        if ((captionStr != null) && captionStr.equals("")) {
            captionStr = null;
        }
        // clear forces the no-caption branch whatever the strings hold, which is how the full-size
        // view hides both texts.
        if (!clear && captionStr != null && captionTStr != null) {
            // Both caption & title are valid
            captionHolder.setVisibility(View.VISIBLE);
            captionTitleHolder.setVisibility(View.VISIBLE);
            // With both texts present, the caption loses its top padding so it sits directly under
            // the title, which keeps its own top padding.
            captionHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), 0, (int) (Sizes.get().getSizeMultiplier() * 90), (int) (Sizes.get().getSizeMultiplier() * 45));
            captionTitleHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), (int) (Sizes.get().getSizeMultiplier() * 45), (int) (Sizes.get().getSizeMultiplier() * 90), 0);
            captionHolder.setText(captionStr);
            captionTitleHolder.setText(captionTStr);
            // The title background is restored here because the title-only branch removes it.
            captionTitleHolder.setBackgroundColor(Color.parseColor("#bbffffff"));
        } else if (!clear && captionStr != null) {
            // Only the caption is valid
            captionHolder.setVisibility(View.VISIBLE);
            captionTitleHolder.setVisibility(View.INVISIBLE);
            captionHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), (int) (30 * Sizes.get().getSizeMultiplier()), (int) (Sizes.get().getSizeMultiplier() * 90), (int) (Sizes.get().getSizeMultiplier() * 45));
            captionHolder.setText(captionStr);
        } else if (!clear && captionTStr != null) {
            // Only the caption title is valid
            captionHolder.setVisibility(View.INVISIBLE);
            captionTitleHolder.setVisibility(View.VISIBLE);
            // The caption stays INVISIBLE rather than GONE, so it keeps its layout place as the
            // view the title sits above. With zero top and bottom padding it takes less height.
            captionHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), 0, (int) (Sizes.get().getSizeMultiplier() * 90), 0);
            captionTitleHolder.setPadding((int) (Sizes.get().getSizeMultiplier() * 90), 0, (int) (Sizes.get().getSizeMultiplier() * 90), 0);
            captionTitleHolder.setText(captionTStr);
            captionTitleHolder.setBackgroundDrawable(null);
        } else {
            // No caption
            captionHolder.setVisibility(View.GONE);
            // With both texts GONE they take no space, and the image has the whole layout.
            captionTitleHolder.setVisibility(View.GONE);
        }
    }

    public void setFillParentParams() {
        // Edits the existing params object in place without requesting a layout. The dialog calls
        // this before its view is first shown, so the first layout already uses the full size.
        RelativeLayout.LayoutParams fillParentParams = (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
        fillParentParams.width = LayoutParams.FILL_PARENT;
        fillParentParams.height = LayoutParams.FILL_PARENT;
    }

    public void setImageDrawable(Drawable drawable) {
        imageHolder.setImageDrawable(drawable);
    }

    public void unloadBitmapData() {
        if ((lastBitmapDrawableResult != null) && (lastBitmapDrawableResult.getBitmap() != null)) {
            // The field still points at the drawable after its bitmap is recycled.
            lastBitmapDrawableResult.getBitmap().recycle();
        }
    }

    public void updateCustomViewData(PojoTmArtImage parentObject, int width, int height) {
        RelativeLayout.LayoutParams imageRelativeLayoutParams = (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
        // Full-size mode uses no bottom margin and no captions, and passes the caller's width and
        // height to the fetch task.
        imageRelativeLayoutParams.bottomMargin = 0;
        setCaptionStrings(true, null, null);
        concearnsFullImage = true;
        this.parentObject = parentObject;
        // While a task is held, a call only updates the margin, the captions and parentObject.
        // Nothing in this class sets imageFetcher back to null.
        if (imageFetcher == null) {
            // The previous bitmap is recycled before a new fetch is created, so its memory is
            // released before the next image loads.
            if ((lastBitmapDrawableResult != null) && (lastBitmapDrawableResult.getBitmap() != null)) {
                lastBitmapDrawableResult.getBitmap().recycle();
            }
            imageFetcher = new FetchImageAsyncTask(postDlInterface, this.parentObject.getImageService(), width, height, true, true, false, false, 0);
            StLog.log(TAG, "XformGalleryImage image service url: " + this.parentObject.getImageService());
        }
    }

    public void updateViewData(PojoTmArtImage parentObject) {
        RelativeLayout.LayoutParams imageRelativeLayoutParams = (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
        // Inline mode reserves 240 scaled pixels under the image for the title and caption, which
        // is 240 px with a multiplier of 1.
        imageRelativeLayoutParams.bottomMargin = (int) (240 * Sizes.get().getSizeMultiplier());
        setCaptionStrings(false, parentObject.getCaption(), parentObject.getCaptionTitle());
        this.parentObject = parentObject;
        if (imageFetcher == null) {
            if ((lastBitmapDrawableResult != null) && (lastBitmapDrawableResult.getBitmap() != null)) {
                lastBitmapDrawableResult.getBitmap().recycle();
            }
            imageFetcher = new FetchImageAsyncTask(postDlInterface, this.parentObject.getImageService(), -5, (int) (780 * Sizes.get().getSizeMultiplier()), true, true, false, false, -1);
            StLog.log(TAG, "XformGalleryImage image service url: " + this.parentObject.getImageService());
        }
    }
}
