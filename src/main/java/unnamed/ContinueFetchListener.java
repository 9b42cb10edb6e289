/*
 * Continue button of the long-press dialog: resumes the magazine fetch for the owner's view and
 * refreshes its buttons.
 */
package unnamed;

import android.content.DialogInterface;

final class ContinueFetchListener implements DialogInterface.OnClickListener 
{
	private MagLongClickListener owner;
	
	ContinueFetchListener(MagLongClickListener owner)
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
