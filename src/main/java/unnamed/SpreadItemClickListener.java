/*
 * Handles taps in the bottom spread gallery: the tapped view itself supplies the left page index,
 * so position and id go unused; the reader navigates there, calls initFadeOutTextString(false) and
 * invalidates to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.bottom.SpreadPreviewGallery;
import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Opens the reader at the left page of the tapped gallery spread.
 */
public final class SpreadItemClickListener implements AdapterView.OnItemClickListener {
	
	public SpreadItemClickListener(SpreadPreviewGallery gallery) {
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReaderView readerView = Ton.get().getReaderView();
		// The cast requires every gallery item view to be a SpreadPreviewView.
		readerView.navigatePagesFromGallery(((SpreadPreviewView) view).leftPageIndex);
		readerView.initFadeOutTextString(false);
		readerView.invalidate();
	}
}
