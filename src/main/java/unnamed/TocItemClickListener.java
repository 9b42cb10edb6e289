/*
 * Closes the TOC dialog when a row is tapped, passing that row's page. When Ton reports an article
 * is being read, the article start page is subtracted first; for example, page 12 with start page
 * 10 gives 2.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.stpo.Ton;

public final class TocItemClickListener implements AdapterView.OnItemClickListener {

/* Data */
	
	private XformTocDialog dialog;
	
/* Constructor */
	
	public TocItemClickListener(XformTocDialog parent) {
		super();
		dialog = parent;
	}

/* Impl */

	@Override
	public final void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		if(Ton.get().isReadingArticle())
			dialog.hideDialog(dialog.listContent.get(position).getPage() - XformData.loadArticleStartPage().intValue());
		else
			dialog.hideDialog(dialog.listContent.get(position).getPage());	
	}
}
