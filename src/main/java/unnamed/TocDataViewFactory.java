/*
 * Supplies the TOC list adapter with TextModeArtDvlView rows and binds each row to its article and
 * to the adapter's extra item at the same position. A row whose article id is -1 is bound as a
 * header (true flag), any other row as an article (false). A null extra item is only logged and is
 * still passed on.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.reader.xform.toc.TextModeArtDvlView;
import com.valnomex.reader.xform.toc.TocDvlExtraData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.StLog;

public final class TocDataViewFactory implements DataViewListInterface {
/* Data */
	
	private XformTocDialog dialog;
	
/* Constructor */

	public TocDataViewFactory(XformTocDialog dialog) {
		super();
		this.dialog = dialog;
	}
		
/* Impl */

	@Override
	public final View getNewView(Context parent) {
		return new TextModeArtDvlView(parent);
	}

	@Override
	public final void updateViewData(View view, Object data, int position) {
		PojoTextModeArticle articleData = (PojoTextModeArticle) data;
		TocDvlExtraData extDataObject = (TocDvlExtraData) dialog.adapter.getExtraItem(position);
		if(extDataObject == null)
			StLog.log("XformTocDialog", "XformTocDialog | extDataObject IS NULL @ pos: " + position);
		if(articleData.getId() == -1) {
			((TextModeArtDvlView)view).updateViewData(articleData, extDataObject, true);	
		} else {
			((TextModeArtDvlView)view).updateViewData(articleData, extDataObject, false);	
		}
	}
}
