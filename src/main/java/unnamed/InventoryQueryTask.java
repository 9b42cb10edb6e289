/*
 * Runs an inventory query on the IabHelper and reports the outcome through a Handler. The result
 * starts as a success with code 0 and is replaced by the exception's result if the query fails.
 * The helper's async flag is cleared before anything is posted, and nothing is posted once the
 * helper is disposed or when no listener is set.
 */
package unnamed;

import android.os.Handler;

import com.valnomex.inapp.helpers.IabException;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Inventory;

import java.util.List;

/**
 * TASK: Queries the inventory and posts the result to the listener through the handler.
 */
public final class InventoryQueryTask implements Runnable {
	private IabHelper helper;
	private final Handler handler;
	private final IabHelper.QueryInventoryFinishedListener listener;
	
	private final List moreSkus;
	private final boolean querySkuDetails;
	
	/** Constructor */
	public InventoryQueryTask(IabHelper helper, boolean querySkuDetails, List moreSkus, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
		this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreSkus = moreSkus;
		this.listener = listener;
		this.handler = handler;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void run() {
		IabResult result = new IabResult(0, "Inventory refresh successful.");
		// Stays null if queryInventory throws, so the listener gets a null inventory together with
		// the error result.
		Inventory inventory = null;
		try {
			inventory = helper.queryInventory(querySkuDetails, moreSkus);
		} 
		//exception class used by "IabHelper.queryInventory(...)" is "IabException" and has "getResult()"
		catch (IabException ex) {
			result = ex.getResult();
		}
		
		// Reached on both success and failure, because the catch does not return.
		helper.flagEndAsync();
		
		if (!helper.mDisposed && listener != null) {
			handler.post(new InventoryFinishedCallback(this, listener, result, inventory));
		}
	}
}
