package com.valnomex.reader.xform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView object which contains the dotbar.
 */
public class XformGalleryDotHolder extends ImageView {

    private XformGalleryDotBar dotBar;

    public XformGalleryDotHolder(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes the dot bar.
     *
     * @param quanity Quantity of images to determine the quantity of dots.
     */
    public void initDots(final int quanity) {
        // A new bar replaces any previous one. quanity must be at least 1.
        dotBar = new XformGalleryDotBar(getContext(), quanity);
        setImageDrawable(dotBar);
    }

    /**
     * Sets the current active image.
     *
     * @param currDot Current active image.
     */
    public void setSelectedDot(final int currDot) {
        // Requires initDots first, because dotBar is null until then. The caller must invalidate
        // to redraw.
        dotBar.setSelectedDot(currDot);
    }
}
