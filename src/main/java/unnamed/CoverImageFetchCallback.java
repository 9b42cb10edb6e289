/*
 * Callback for one cover fetch: paints the loaded bitmap on its target view and stores the bitmap
 * size on the gallery so later views start at that size, or turns the view red when nothing
 * loaded.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.valnomex.wl.global.async.img.FetchImageAsyncTask;

final class CoverImageFetchCallback implements FetchImageAsyncTask.PostExecutionInterface{
    private CoverGalleryDvlInterface owner;
    private final String imageUrl;
    /**
     * View to paint; its tag holds the URL it currently shows.
     */
    private final View target;

    CoverImageFetchCallback(CoverGalleryDvlInterface owner, String imageUrl, View target){
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.target = target;
    }
    @Override
    public final void onPostExecute( BitmapDrawable loadedBitmap , String url) {
        // A view rebound to another item meanwhile keeps what it shows now.
        if (!url.equals(this.target.getTag())) {
            return;
        }
        // A null bitmap turns the view red instead.
        if (url.equals(this.imageUrl) && loadedBitmap != null ) {
            ((TextView) this.target).setBackgroundDrawable(loadedBitmap);
            // Shared with CoverGalleryDvlInterface, which sizes each newly bound view to these
            // values.
            this.owner.galleryView.lastW = loadedBitmap.getBitmap().getWidth();
            this.owner.galleryView.lastH = loadedBitmap.getBitmap().getHeight();
            ((TextView) this.target).setWidth(this.owner.galleryView.lastW);
            ((TextView) this.target).setHeight(this.owner.galleryView.lastH);
        }else{
            ((TextView) this.target).setBackgroundColor(Color.RED);
        }
    }
}
