package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.reader.view.overlay.bottom.SpreadPreviewGallery;

/**
 * Loads the spread images around the newly selected gallery item and unloads the others.
 */
public final class SpreadItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private final SpreadPreviewGallery gallery;
	
	public SpreadItemSelectedListener(SpreadPreviewGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		gallery.reloadCurrPos();
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
