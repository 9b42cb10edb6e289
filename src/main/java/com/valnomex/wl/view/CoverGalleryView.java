/*
 * A full-size Gallery on a repeating tiled background, laid out inside a blue RelativeLayout,
 * whose items are loaded on demand. The constructor builds the gallery once, and item clicks go to
 * a CoverGalleryItemClickListener bound to this view. loadHeavyData hands a CoverGalleryLoadTask,
 * which also receives this view, to a new ObjectAsyncTask, but only while the gallery has no
 * adapter.
 */
package com.valnomex.wl.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.library.R;

import unnamed.CoverGalleryDvlInterface;
import unnamed.CoverGalleryItemClickListener;
import unnamed.CoverGalleryLoadTask;

public class CoverGalleryView extends RelativeLayout {
    private static final String TAG = "CoverGalleryView";

    public Gallery coverGallery;

    /**
     * Both start at 400, and nothing in this class changes them.
     */
    public int lastW = 400, lastH = 400;

    private ObjectAsyncTask.ObjectAsyncTaskInterface getCoverGalleryObjectAsyncInterface() {
        return new CoverGalleryLoadTask(this);
    }

    public final DataViewListInterface getGalleryAdapterInterface() {
        return new CoverGalleryDvlInterface(this);
    }

    private void initGallery(Context context) {
        coverGallery = new Gallery(context);
        coverGallery.setSpacing(20);
        coverGallery.setAnimationDuration(200);
        coverGallery.setFadingEdgeLength(0);
        coverGallery.setGravity(Gravity.CENTER_VERTICAL);

        // Both tile modes are set to REPEAT, so the background image repeats across the whole
        // gallery area at its own size instead of being stretched.
        BitmapDrawable bgDr = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.dash_art_prev_bg));
        bgDr.setTileModeX(Shader.TileMode.REPEAT);
        bgDr.setTileModeY(Shader.TileMode.REPEAT);
        coverGallery.setBackgroundDrawable(bgDr);

        coverGallery.setOnItemClickListener(new CoverGalleryItemClickListener(this));

        // MATCH_PARENT on both axes makes the gallery cover the whole view, which hides the blue
        // background set in initView.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverGallery, lp);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLUE);

        initGallery(context);
    }

    public CoverGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The adapter check makes calls no-ops once an adapter is attached. Calls made before any
     * adapter is attached each create a new task.
     */
    public void loadHeavyData() {
        // load the gallery content only once
        if (coverGallery.getAdapter() == null) {
            new ObjectAsyncTask(getCoverGalleryObjectAsyncInterface(), null);
        }
    }

    public void dumpHeavyData() {
    }

}
