/*
 * Shows one article image at a time, moves between images with a horizontal slide, and opens the
 * full-size dialog on a tap. XformActivity supplies the wrapping scroll view, dot holder, image
 * view and image array through the setters. navigateImages checks only the array and the image
 * view for null, and the scroll view and dot holder are used unchecked. A touch that starts here
 * tells the scroll view to ignore input until the gesture ends, and while a slide runs blockTouch
 * refuses every touch.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.GalleryImageSlideInFromRightRunnable;
import unnamed.GalleryImageSlideInFromLeftRunnable;

/**
 * The wrapper that holds the image and handles swiping between images.
 */
public class XformGallery extends RelativeLayout {

    private static final String TAG = "XformGallery";
    public XformGalleryImage imageView;
    // The dots view
    private XformGalleryDotHolder dotHolder;
    // Index tracker
    public int currGalleryIndex = 0;
    // Image data array
    public PojoTmArtImage[] imageDataArray;
    // Gallery scroll view
    public XformScrollView parentScrollView;
    /**
     * Set when a slide starts. In this class it is cleared only when navigation stops at an end
     * without sliding.
     */
    public boolean blockTouch = false;
    // Touch tracker
    private float startX;
    // Touch tracker
    private float startY;

    public XformGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#fafafa"));
    }

    public XformGalleryDotHolder getDotHolder() {
        return dotHolder;
    }

    public PojoTmArtImage[] getImageDataArray() {
        return imageDataArray;
    }

    public XformGalleryImage getImageView() {
        return imageView;
    }

    /**
     * Acts only when there is an image array, an image view and at least two images. With
     * slideAnimation the index wraps: with 4 images, forward from 3 sets -1 and then 0, and
     * backward from 0 sets 4 and then 3. Without slideAnimation, reaching an end stops navigation
     * and releases both touch and scroll input.
     */
    public void navigateImages(final boolean forward, final boolean slideAnimation) {
        if ((imageDataArray != null) && (imageView != null)) {
            if (imageDataArray.length >= 2) {
                blockTouch = true;
                if (forward) {
                    if ((currGalleryIndex + 1) >= imageDataArray.length) {
                        if (slideAnimation) {
                            currGalleryIndex = -1;
                        } else {
                            blockTouch = false;
                            parentScrollView.setIgnoreInput(false);
                            return;
                        }
                    }
                    currGalleryIndex++;
                    // The dot moves to the new index before the slide-out starts.
                    dotHolder.setSelectedDot(currGalleryIndex);
                    dotHolder.invalidate();
                    GalleryImageSlideInFromRightRunnable slideInFromRightRunnable = new GalleryImageSlideInFromRightRunnable(this);
                    StAnim.slideOutHoriz(200, imageView, true, slideInFromRightRunnable);
                } else {
                    if ((currGalleryIndex - 1) < 0) {
                        if (slideAnimation) {
                            currGalleryIndex = imageDataArray.length;
                        } else {
                            blockTouch = false;
                            parentScrollView.setIgnoreInput(false);
                            return;
                        }
                    }
                    currGalleryIndex--;
                    dotHolder.setSelectedDot(currGalleryIndex);
                    dotHolder.invalidate();
                    GalleryImageSlideInFromLeftRunnable slideInFromLeftRunnable = new GalleryImageSlideInFromLeftRunnable(this);
                    StAnim.slideOutHoriz(200, imageView, false, slideInFromLeftRunnable);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StLog.log(TAG, "XformGalleryTOUCH EVENT action: " + event.getAction());

        // Returning false while a slide runs refuses the whole gesture, so no swipe or tap is
        // recognised.
        if (blockTouch) {
            return false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Watch for touch events only on the image
                parentScrollView.setIgnoreInput(true);
                // The down position is the only gesture state this view keeps, and the event times
                // come from the up event itself.
                startX = event.getX();
                startY = event.getY();
                // Consuming the down event is what lets this view receive the move and up events
                // of the same gesture.
                return true;
            } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                float distanceX = startX - event.getX();
                float distanceY = startY - event.getY();
                long eventDuration = event.getEventTime() - event.getDownTime();
                StLog.log(TAG, "XformGallery | distanceX: " + distanceX + " | distanceY: " + distanceY + " | eventDuration: " + eventDuration);
                // A swipe must be mostly horizontal, longer than 50 px and shorter than 300 ms.
                // distanceX is start minus end, so a leftward move is positive and goes forward.
                // For example, down at x 400 and up at x 300 after 150 ms, with 10 px of vertical
                // travel, gives 100 and the next image.
                if ((Math.abs(distanceX) > Math.abs(distanceY)) && (Math.abs(distanceX) > 50) && (eventDuration < 300)) {
                    if (distanceX > 0) {
                        navigateImages(true, true);
                    } else {
                        navigateImages(false, true);
                    }
                    // Fewer than two images slide nothing, so no slide end re-enables scroll input.
                    if (!blockTouch) {
                        parentScrollView.setIgnoreInput(false);
                    }
                } else {
                    // A tap is an up event under 200 ms that moved less than 50 px on each axis. A
                    // cancelled gesture never opens the dialog.
                    if ((event.getAction() != MotionEvent.ACTION_CANCEL) && (eventDuration < 200) && (Math.abs(distanceX) < 50) && (Math.abs(distanceY) < 50)) {
                        // Launch fullscreen image!
                        XformFullSizeImageDialog fullDialog = new XformFullSizeImageDialog(Ton.get().getCurrentActivity(), imageDataArray, currGalleryIndex);
                        fullDialog.show();
                    }
                    // A slide re-enables scroll input when it ends; a tap or a short move here.
                    parentScrollView.setIgnoreInput(false);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves are consumed but otherwise ignored, because only the up position decides
                // the outcome.
                return true;
            } else {
                return false;
            }
        }
    }

    public void setDotHolder(XformGalleryDotHolder dotHolder) {
        this.dotHolder = dotHolder;
    }

    public void setImageDataArray(PojoTmArtImage[] imageDataArray) {
        this.imageDataArray = imageDataArray;
    }

    public void setImageView(XformGalleryImage imageView) {
        this.imageView = imageView;
    }

    public void setParentScrollView(XformScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
