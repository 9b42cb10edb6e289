/*
 * Adapts the preview grid's items to views: each new cell is a SpreadPreviewView built in code,
 * and binding hands it the spread's left page index and magazine id; the constructor's grid is not
 * kept.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;
import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadGrid;
import com.valnomex.reader.view.overlay.top.dialog.SpreadDvlData;
import com.valnomex.ui.dvl.DataViewListInterface;

/**
 * Creates and binds the spread views of the preview grid. Every item must be a SpreadDvlData.
 */
public final class SpreadGridDataInterface implements DataViewListInterface {
	
	public SpreadGridDataInterface(FullPageSpreadGrid grid) {
	}
	
	@Override
	public final View getNewView(Context context) {
		// The null is the AttributeSet, as for any view made in code rather than inflated.
		return new SpreadPreviewView(context, null);
	}
	
	@Override
	public final void updateViewData(View view, Object object, int position) {
		SpreadDvlData spread = (SpreadDvlData) object;
		((SpreadPreviewView) view).updateViewData(spread.getLeftPageIndex(), spread.getMagazineId());
	}
}
