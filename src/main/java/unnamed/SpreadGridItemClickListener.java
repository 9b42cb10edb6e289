package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadGrid;
import com.valnomex.reader.view.overlay.top.dialog.SpreadDvlData;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Closes the spread preview and opens the reader at the left page of the tapped spread.
 */
public final class SpreadGridItemClickListener implements AdapterView.OnItemClickListener {
	
	public SpreadGridItemClickListener(FullPageSpreadGrid grid) {
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SpreadDvlData spread = (SpreadDvlData) parent.getItemAtPosition(position);
		// The navigation below loads the high-quality pages, so the dialog does not reload them.
		Ton.get().hideFullPageSpreadPreview(false);
		ReaderView readerView = Ton.get().getReaderView();
		readerView.navigatePagesFromGallery(spread.getLeftPageIndex());
		readerView.initFadeOutTextString(false);
		readerView.invalidate();
	}
}
