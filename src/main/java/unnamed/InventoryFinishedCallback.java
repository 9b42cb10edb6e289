/*
 * Runnable that carries one inventory query's result and inventory to a
 * QueryInventoryFinishedListener. InventoryQueryTask builds it after the query and posts it
 * through a Handler, so the listener runs on the handler's thread, not the query's.
 */
package unnamed;

import com.valnomex.inapp.helpers.IabHelper.QueryInventoryFinishedListener;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Inventory;

/**
 * Runnable to call void onQueryInventoryFinished(IabResult result, Inventory inventory) on the listener.
 */
final class InventoryFinishedCallback implements Runnable {
	private final QueryInventoryFinishedListener listener;
	private final IabResult result;
	private final Inventory inventory;
	
	/**
	 * Constructor
	 */
	InventoryFinishedCallback(InventoryQueryTask inventoryQueryTask, QueryInventoryFinishedListener listener, IabResult result, Inventory inventory) 
	{
		this.listener = listener;
		this.result = result;
		this.inventory = inventory;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() 	
	{
		// inventory is null when the query threw, and result then holds the exception's result.
		listener.onQueryInventoryFinished(result, inventory);
	}
}
