/*
 * doInBackground walks listContent and builds one TocDvlExtraData per row, so the extras line up
 * with row positions; header rows with id -1 get an empty item. onPostExecute sets the list on the
 * adapter and notifies it, so the rows rebind with their thumbnails. listContent must be filled
 * before this task runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.toc.TocDvlExtraData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;

import java.io.InputStream;
import java.util.ArrayList;

/*
 * Loads the left and right page thumbnails of all TOC entries in the background
 * and hands them to the dialog's adapter as extra content.
 */

public final class TocThumbnailLoader implements ObjectAsyncTask.ObjectAsyncTaskInterface {
/* Data */
	
	private XformTocDialog dialog;
	
/* Constructor */
	
	public TocThumbnailLoader(XformTocDialog mainDialog) {
		dialog = mainDialog;
	}
	
/* Impl */

	@Override
	public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn parentData) {
		final ArrayList<TocDvlExtraData> newExtraItems = new ArrayList<TocDvlExtraData>();
		for(int j = 0; j < dialog.listContent.size(); j++) {
			TocDvlExtraData currItem = new TocDvlExtraData();
			if(dialog.listContent.get(j).getId() != -1) {
				int pageNum;
				// An odd page is rounded down to the even page before it, which serves as the left
				// page; pages 6 and 7 both give left 6 and right 7.
				if(dialog.listContent.get(j).getPage() % 2 == 0)
					pageNum = dialog.listContent.get(j).getPage();
				else 
					pageNum = dialog.listContent.get(j).getPage() - 1;
				// When an article is being read, the start page offset is taken off; for example,
				// left page 14 with start page 10 loads thumbnails 4 and 5.
				if(Ton.get().isReadingArticle())
					pageNum = pageNum - XformData.loadArticleStartPage().intValue();
				
				StLog.log("XformTocDialog", "XformTocDialog TOC leftPage: " + pageNum);
				InputStream ffData = SdStorageScramble.getDecodedIsForFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(), "" + pageNum));		
				final Bitmap leftPageData = BitmapFactory.decodeStream(ffData);
				
				BitmapDrawable leftPageThumb = new BitmapDrawable(leftPageData);
				currItem.setLeftPage(leftPageThumb);

				// The pre-increment turns pageNum into the right page number.
				ffData = SdStorageScramble.getDecodedIsForFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(), "" + (++pageNum)));
				final Bitmap rightPageData = BitmapFactory.decodeStream(ffData);
				
				BitmapDrawable rightPageThumb = new BitmapDrawable(rightPageData);
				currItem.setRightPage(rightPageThumb);
			}
			newExtraItems.add(currItem);
		}					
		final Object[] result = {newExtraItems};
		return new ObjectAsyncReturn(result);
	}

	@Override
	public final void onPostExecute(ObjectAsyncReturn data) {
		final Object[] extractedObjects = data.getObjectArray();
		// The unchecked cast relies on doInBackground storing the list at index 0.
		dialog.adapter.setExtraContent((ArrayList<TocDvlExtraData>) extractedObjects[0]);
		dialog.adapter.notifyDataSetChanged();
	}
}
