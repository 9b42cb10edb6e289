package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.view.maglib.list.MagDvlView;

/**
 * For dialog buttons that should only dismiss the dialog. The view argument is ignored.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener 
{
	
	/**
	 * Does nothing when the dialog button is clicked.
	 */
	public NoOpDialogListener(MagDvlView v)
	{
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
	}

}
