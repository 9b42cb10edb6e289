/*
 * Draws a row of slide dots as a single drawable, one dot per image, with exactly one dot shown as
 * selected. The constructor lays out every dot once and keeps its bounds, so setSelectedDot can
 * swap drawables in place. XformGalleryDotHolder displays this drawable and forwards the selection
 * to it.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.library.R;

public class XformGalleryDotBar extends Drawable {
    private Context savedContext;
    private int selectedItem = 0;
    private Drawable[] dots;
    private Rect[] dotBounds;
    private int totW;
    private int totH;
    /**
     * Gap in pixels between neighbouring dots.
     */
    private int dotSpacing = 5;


    public XformGalleryDotBar(final Context context, final int quantity) {
        savedContext = context;
        // quantity must be at least 1, because the first dot's drawable sets the size of every
        // slot.
        dots = new Drawable[quantity];
        dotBounds = new Rect[quantity];
        // The first dot starts selected
        dots[0] = context.getResources().getDrawable(R.drawable.slidedot_on);
        int dotWidth = dots[0].getIntrinsicWidth();
        int dotHeight = dots[0].getIntrinsicHeight();
        dotBounds[0] = new Rect(0, 0, dotWidth, dotHeight);
        dots[0].setBounds(dotBounds[0]);

        for (int i = 1; i < quantity; i++) {
            // Each dot sits one dot width plus one gap further right. With 10 px dots, dot 2
            // starts at 2 * 10 + 2 * 5 = 30 and ends at 40.
            int lftPadding = i * dotWidth + (i * dotSpacing);
            dots[i] = context.getResources().getDrawable(R.drawable.slidedot_off);
            dotBounds[i] = new Rect(lftPadding, 0, dotWidth + lftPadding, dotHeight);
            dots[i].setBounds(dotBounds[i]);
        }
        // The total width is every dot plus the gaps between them. Three 10 px dots give 30 + 10 =
        // 40, which matches the right edge of the last dot.
        totW = (dots[0].getIntrinsicWidth() * quantity) + dotSpacing * (quantity - 1);
        totH = dots[0].getIntrinsicHeight();
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(final Canvas canvas) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].draw(canvas);
        }
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
     */
    @Override
    public int getIntrinsicHeight() {
        // These totals are reported so that the holding ImageView sizes itself to the whole row.
        return totH;
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
     */
    @Override
    public int getIntrinsicWidth() {
        return totW;
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getOpacity()
     */
    @Override
    public int getOpacity() {
        return dots != null && dots.length > 0 ? dots[0].getOpacity() :
                PixelFormat.OPAQUE;
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setAlpha(int)
     */
    @Override
    public void setAlpha(final int alpha) {
        if (dots != null && dots.length > 0) {
            dots[0].setAlpha(alpha);
        }
    }


    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
     */
    @Override
    public void setColorFilter(final ColorFilter cf) {

    }

    public void setSelectedDot(final int indx) {
        // The old dot gets a fresh unselected drawable and the new one a selected drawable, both
        // placed with the stored bounds. indx must be in 0 to quantity - 1, and passing the
        // current index leaves that dot selected.
        dots[selectedItem] = savedContext.getResources().getDrawable(R.drawable.slidedot_off);
        dots[selectedItem].setBounds(dotBounds[selectedItem]);
        selectedItem = indx;
        dots[selectedItem] = savedContext.getResources().getDrawable(R.drawable.slidedot_on);
        dots[selectedItem].setBounds(dotBounds[selectedItem]);
    }
}
