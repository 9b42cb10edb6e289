package unnamed;

import com.valnomex.inapp.util.ValnomexPendingPurchase;
import com.valnomex.inapp.util.ValnomexPendingPurchasePopup;
import com.valnomex.inapp.util.Security;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask.ObjectAsyncTaskInterface;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Async task which remotely verifies the pending purchase saved in a ValnomexPendingPurchasePopup. If the 
 * verification succeeds, the saved pending purchase is removed and the runnable in the "todoOnSuccess" attribute is run (if it's not null).
 * The popup is dismissed in every case.
 */
public final class PendingPurchaseVerifyTask implements ObjectAsyncTaskInterface 
{
	private ValnomexPendingPurchasePopup popup;
	
	/**
	 * @param popup the popup holding the pending purchase data
	 */
	public PendingPurchaseVerifyTask(ValnomexPendingPurchasePopup popup) 
	{
		this.popup = popup;
	}
	
	/** 
	 * Submit the signed data, signature and nonce for remote verification and return the response code
	 * for onPostExecute(...) that follows.
	 */
	@Override
	public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn placeHolder) {
		Object[] responseSweater = new Object[1];
		// The single cell holds the response code that onPostExecute unboxes as an Integer.
		responseSweater[0] = Security.valnomexRemoteVerify(popup.signedData, popup.signature, popup.nonce);
		
		return new ObjectAsyncReturn(responseSweater);
	}

	/** Receive the objectAsyncReturn containing Object[] (1 cell holds the response code) and:
	 * 		- 100: remove the stored pending purchase and run the popup's todoOnSuccess runnable if it's not null
	 * 		- 110: show a "try again" alert
	 * 		- above 100: log, remove the stored pending purchase and show an alert
	 * 		- else: displayFailedInternetAlert()
	 * .. Then dismiss the popup */
	@Override
	public final void onPostExecute(ObjectAsyncReturn objAsyncRet) {
		Object[] array = objAsyncRet.getObjectArray();
		
		// array[0] must be a non-null Integer, or the cast or the unboxing throws.
		int resultCode = ((Integer) array[0]).intValue();
		
		if (resultCode == 100) 
		{
			//remove the stored pending purchase information
			ValnomexPendingPurchase.removePersistedPurchase();
			
			if (popup.todoOnSuccess != null) {
				popup.todoOnSuccess.run();
			}
		}
		
		else if (resultCode == 110) {
			// 110 is tested before the general above-100 case, so this code keeps the stored
			// purchase for another attempt.
			Ton.get().displayAlert("An unknown error has occured, please try again shortly. If the problem persists, " +
					"please contact us.");
		}
		else if (resultCode > 100) {
			// Any other code above 100 deletes the stored purchase as well as showing an alert.
			StLog.error(ValnomexPendingPurchasePopup.class.getSimpleName(), "Response code, " +resultCode+ ", removing stored purchase data.");
			
			ValnomexPendingPurchase.removePersistedPurchase();
			
			Ton.get().displayAlert("An unknown error has occured, please contact us if the problem persists.");
		}
		else {
			// Codes below 100 keep the stored purchase and show the connection alert.
			Ton.get().displayFailedInternetAlert();
		}
		
		//and then dismiss the popup
		popup.dismiss();
	}
}
