package unnamed;

import com.valnomex.inapp.helpers.IabHelper.OnConsumeFinishedListener;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Purchase;

import java.util.List;

/**
 * Runnable to call the OnConsumeFinishedListener's onConsumeFinished(Purchase purchase, IabResult result) method
 * with the first purchase and its result.
 */
final class ConsumeFinishedCallback implements Runnable {
	private final OnConsumeFinishedListener listener;
	private final List purchases;
	private final List results;
	
	/** Constructor */
	ConsumeFinishedCallback(ConsumeTask consumeTask, OnConsumeFinishedListener listener, List purchases, List results) {
		this.listener = listener;
		this.purchases = purchases;
		this.results = results;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void run() {
		// Reports only the first purchase and its result; expects at least one purchase, since
		// get(0) throws on an empty list.
		listener.onConsumeFinished( ((Purchase)purchases.get(0)), ((IabResult)results.get(0)) );
	}
}
