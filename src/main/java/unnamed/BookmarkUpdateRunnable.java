package unnamed;

import com.valnomex.reader.staticpointer.StRemote;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.view.search.SearchMagDvlView;

/**
 * Sets the remote bookmark of the search result's magazine to the page of the hit. Runs on its own
 * thread, since the call blocks.
 */
public final class BookmarkUpdateRunnable implements Runnable 
{
	private final String magId;
	private final String page;
	
	public BookmarkUpdateRunnable(SearchMagDvlView v)
	{
		this.magId = v.parentData.getMagId();
		this.page = v.parentData.getPage();
	}
	
	@Override
	public final void run() 
	{
		// A result without a page number leaves the bookmark as it is.
		if(page == null)
		{
			return;
		}
		try
		{
			int code = StRemote.updateBookmark(magId, Integer.parseInt(page.trim()));
			StLog.log("BookmarkUpdateRunnable", "bookmark of " + magId + " at page " + page + ", response code: " + code);
		}
		catch(NumberFormatException e)
		{
			StLog.log("BookmarkUpdateRunnable", "no page number: " + page);
		}
	}

}
