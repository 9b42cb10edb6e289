/*
 * Download button of the long-press dialog: starts fetching the row's magazine and refreshes its
 * buttons, the same as ContinueFetchListener does.
 */
package unnamed;

import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener 
{
	private MagLongClickListener owner;
	
	StartDownloadListener(MagLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		owner.v.startMagazineFetch(owner.v.parentData.getMagId(), true);
		owner.v.loadButtonState();
	}
}
