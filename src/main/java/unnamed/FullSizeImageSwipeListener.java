/*
 * Turns touches on the full-size image dialog into gestures. The down point is stored on the
 * dialog, and on up or cancel the offset and duration pick either a horizontal image change or a
 * tap that animates the dismiss.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.wl.global.StLog;

public final class FullSizeImageSwipeListener implements View.OnTouchListener {
/* Data */
	
	private XformFullSizeImageDialog dialog;
	
/* Constructor */

	public FullSizeImageSwipeListener(XformFullSizeImageDialog dialog) {
		super();
		this.dialog = dialog;
	}

/* Impl */

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			dialog.startX = event.getX();
			dialog.startY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			float distanceX = dialog.startX - event.getX();
			float distanceY = dialog.startY - event.getY();
			long eventDuration = event.getEventTime() - event.getDownTime();
			
			StLog.log("XformFullSizeImageDialog", "XformFullSizeImageDialog | distanceX: " + distanceX + " | distanceY: " + distanceY + " | eventDuration: " + eventDuration);
			
			// A swipe needs a mostly horizontal move of over 50 px within 300 ms; for example,
			// down at x 300 and up at x 200 after 150 ms gives distanceX 100 > 0 and
			// changeImage(true).
			if(Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > 50 && eventDuration < 300) {
				//switch right/left
				if(distanceX > 0)
					dialog.changeImage(true);
				else
					dialog.changeImage(false);
			} else {
				if(event.getAction() != MotionEvent.ACTION_CANCEL && eventDuration < 200 && Math.abs(distanceX) < 50 && Math.abs(distanceY) < 50) {
					//cancel dialog
					dialog.animateDismiss();
				}
				result = false;
			}
		} else {
			result = false;
		}
		return result;	
	}
}
