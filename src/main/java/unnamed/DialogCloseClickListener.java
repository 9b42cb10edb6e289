package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadPreviewDialog;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Close button of the spread preview dialog; closes it as the back key does.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
	
	public DialogCloseClickListener(FullPageSpreadPreviewDialog dialog) {
	}
	
	@Override
	public final void onClick(View v) {
		Ton.get().hideFullPageSpreadPreview(true);
	}
}
