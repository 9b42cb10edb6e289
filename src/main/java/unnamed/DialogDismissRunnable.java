/*
 * Dismisses the full-size image dialog when run, and when its dumpOnDismiss flag is set,
 * afterwards asks Ton to dump that dialog.
 */
package unnamed;

import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.wl.global.stpo.Ton;

public final class DialogDismissRunnable implements Runnable {
	
/* Data */
	
	private XformFullSizeImageDialog dialog;
	
/* Constructor */
	
	public DialogDismissRunnable(XformFullSizeImageDialog parent) {
		super();
		dialog = parent;
	}
	
/* Impl */
	
	@Override
	public final void run() {
		dialog.dismiss();
		if(dialog.dumpOnDismiss)
			Ton.get().dumpXformFullSizeDialog();
	}
	
}
