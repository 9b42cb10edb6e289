/*
 * Binds cover image URLs to plain TextViews in the cover gallery: each bind resets the view to
 * white at the last loaded cover size, tags it with its URL and sets up an image fetch whose
 * callback paints the cover. Sizes are shared through the gallery view's lastW and lastH.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.CoverGalleryView;

public final class CoverGalleryDvlInterface implements DataViewListInterface{
    CoverGalleryView galleryView;

    public CoverGalleryDvlInterface(CoverGalleryView view){
        this.galleryView = view;
    }

    @Override
    public final View getNewView(Context context) {
        return new TextView(context);
    }

    @Override
    public final void updateViewData(View view, Object object, int position) {
        String data = (String) object;

        // Fetch height is the screen height minus 200, e.g. 1920 gives 1720.
        int screenHeight = Ton.get().getScreenSize()[1];


        ((TextView) view).setBackgroundColor(Color.WHITE);
        ((TextView) view).setWidth(this.galleryView.lastW);
        ((TextView) view).setHeight(this.galleryView.lastH);
        // The URL that the view shows now, which CoverImageFetchCallback checks a result against.
        view.setTag(data);

        CoverImageFetchCallback callback = new CoverImageFetchCallback(this , data, view);

        new FetchImageAsyncTask (
                callback ,
                data,
                -5,
                screenHeight - 200,

                true,
                true,
                false,
                false,
                0
        );
    }
}
