/*
 * Runnable that hands a whole batch of purchases and their matching results to an
 * OnConsumeMultiFinishedListener in one call. ConsumeTask builds it after consuming and posts it
 * through a Handler, so the listener runs on that handler's thread.
 */
package unnamed;

import com.valnomex.inapp.helpers.IabHelper.OnConsumeMultiFinishedListener;

import java.util.List;

/**
 * Runnable to call the void OnConsumeMultiFinishedListener.onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) method.
 */
final class ConsumeMultiFinishedCallback implements Runnable {
	private final OnConsumeMultiFinishedListener listener;
	private final List purchases;
	private final List results;
	
	/**
	 * Constructor
	 */
	ConsumeMultiFinishedCallback(ConsumeTask consumeTask, OnConsumeMultiFinishedListener listener, List purchases, List results) {
		this.listener = listener;
		this.purchases = purchases;
		this.results = results;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		listener.onConsumeMultiFinished(purchases, results);
	}
}
