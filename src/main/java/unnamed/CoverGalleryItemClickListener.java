/*
 * Item-click listener for the cover gallery; a click only reads the parent's selected item id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.wl.view.CoverGalleryView;

public final class CoverGalleryItemClickListener implements AdapterView.OnItemClickListener{

    public CoverGalleryItemClickListener(CoverGalleryView view){
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        parent.getSelectedItemId();
    }
}
