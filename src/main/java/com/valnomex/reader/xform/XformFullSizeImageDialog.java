/*
 * Shows an article's images one at a time in a translucent full-screen dialog. The constructor
 * stores the image array and the starting index, then prepares the image view and fades in its
 * holder, whose touches go to a FullSizeImageSwipeListener built with this dialog. changeImage
 * moves the shared currIndex with wrap-around before sliding the view out. animateDismiss releases
 * the bitmap and fades out before the dialog is dismissed, and the back key takes the same path.
 */
package com.valnomex.reader.xform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.wl.library.R;

import unnamed.DialogDismissRunnable;
import unnamed.FullSizeImageSwipeListener;
import unnamed.ImageFadeInRunnable;
import unnamed.ImageSlideInFromRightRunnable;
import unnamed.ImageSlideInFromLeftRunnable;

public class XformFullSizeImageDialog extends Dialog {

    private static final String TAG = "XformFullSizeImageDialog";

    public PojoTmArtImage[] imageDataArray;
    public int currIndex = 0;
    /**
     * Set only through setDumpOnDismiss and never cleared in this class.
     */
    public boolean dumpOnDismiss = false;

    public float startX;
    public float startY;

    /**
     * Creates a new dialog
     *
     * @param imageDataArray The array with all the images to display
     * @param currIndex      The current image to display (from the initial clicked)
     */
    public XformFullSizeImageDialog(final Activity context, final PojoTmArtImage[] imageDataArray, final int currIndex) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setContentView(R.layout.xform_fullimagedialog);
        this.imageDataArray = imageDataArray;
        this.currIndex = currIndex;

        initStartupViews();
    }

    /**
     * Starts the dismissing process. Fades out the background view.
     */
    public final void animateDismiss() {
        XformGalleryImage currView = (XformGalleryImage) findViewById(R.id.xFormImage);
        currView.setVisibility(View.INVISIBLE);
        // The drawable is detached before its bitmap is recycled, so the view no longer draws it.
        currView.setImageDrawable(null);
        currView.unloadBitmapData();
        RelativeLayout holder = (RelativeLayout) findViewById(R.id.xFormHolderRelativeLayout);
        StAnim.fadeOutWithRunnable(holder, 300L, new DialogDismissRunnable(this));
    }

    public final void changeImage(final boolean forward) {
        // With a single image there is nowhere to move, so no slide starts. Indices wrap: with 3
        // images, forward from 2 gives 0 and backward from 0 gives 2. The index changes before the
        // slide-out begins.
        if (imageDataArray.length >= 2) {
            XformGalleryImage currView = (XformGalleryImage) findViewById(R.id.xFormImage);
            if (forward) {
                currIndex++;
                if (currIndex >= imageDataArray.length) {
                    currIndex = 0;
                }
                StAnim.slideOutHoriz(200, currView, true, new ImageSlideInFromRightRunnable(this, currView));
            } else {
                currIndex--;
                if (currIndex < 0) {
                    currIndex = imageDataArray.length - 1;
                }
                StAnim.slideOutHoriz(200, currView, false, new ImageSlideInFromLeftRunnable(this, currView));
            }
        }
    }

    private View.OnTouchListener getImageTouchListener() {
        return new FullSizeImageSwipeListener(this);
    }

    private void initStartupViews() {
        XformGalleryImage sampleView = (XformGalleryImage) findViewById(R.id.xFormImage);
        sampleView.setFillParentParams();
        sampleView.setVisibility(View.INVISIBLE);
        // Loaded without captions and with zero width and height. The view stays invisible while
        // its holder fades in over 200 ms.
        sampleView.updateCustomViewData(imageDataArray[currIndex], 0, 0);
        ImageFadeInRunnable fadeInRunnable = new ImageFadeInRunnable(this, sampleView);
        RelativeLayout holder = (RelativeLayout) findViewById(R.id.xFormHolderRelativeLayout);
        StAnim.fadeInWithRunnable(holder, 200L, fadeInRunnable);
        holder.setOnTouchListener(getImageTouchListener());
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back takes the fade-out path instead of closing
        // at once.
        animateDismiss();
    }

    public void setDumpOnDismiss() {
        dumpOnDismiss = true;
    }
}
