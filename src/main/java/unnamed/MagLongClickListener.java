/*
 * Long-press menu for a magazine row: builds a dialog with a cancel button and, by the mode given
 * at construction, download, continue, pause or delete buttons whose listeners act back on this
 * row's view.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class MagLongClickListener implements View.OnLongClickListener {

	MagDvlView v;
	
	/**
	 * Chooses the dialog's buttons: 0 download, 1 continue and delete, 2 pause and delete, 3
	 * delete only; any other value leaves just cancel.
	 */
	private final int mode;
	
	public MagLongClickListener(MagDvlView v, int mode)
	{
		this.v = v;
		this.mode = mode;
	}
	
	@Override
	public final boolean onLongClick(View view) 
	{
		AlertDialog.Builder magOptions = new AlertDialog.Builder(Ton.get().getCurrentActivity());
		
		magOptions.setNegativeButton(v.getResources().getString(R.string.settings_cancel), null);
		
		switch(mode) 
		{
			case 0:
				magOptions.setPositiveButton(v.getResources().getString(R.string.maglib_btn_download), new StartDownloadListener(this));
				break;
			case 1:
				magOptions.setPositiveButton(v.getResources().getString(R.string.maglib_btn_continue), new ContinueFetchListener(this));
				magOptions.setNeutralButton(v.getResources().getString(R.string.maglib_btn_delete), new DeleteNeutralListener(this));
				break;
			case 2:
				// The pause label is wired to PauseDownloadListener, which stops the running
				// download.
				magOptions.setPositiveButton(v.getResources().getString(R.string.maglib_btn_pause), new PauseDownloadListener(this));
				magOptions.setNeutralButton(v.getResources().getString(R.string.maglib_btn_delete), new DeleteMagListener(this));
				break;
			case 3:
				magOptions.setNeutralButton(v.getResources().getString(R.string.maglib_btn_delete), new DeleteMagNeutralListener(this));
		        break;
			default:
				break;
		}
		// Shown for every mode; with an unknown mode it offers only cancel.
		magOptions.show();
			
		//consume click events
		return true;
	}
}
