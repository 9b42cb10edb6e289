package unnamed;

import android.os.Handler;

import com.valnomex.inapp.helpers.IabException;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabHelper.OnConsumeFinishedListener;
import com.valnomex.inapp.helpers.IabHelper.OnConsumeMultiFinishedListener;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Thread purpose: Consume the given purchases and then post the onConsumeFinished(...) and/or 
 * onConsumeMultiFinished(...) callbacks through the handler.
 * 
 * PARAM: List<Purchase> purchases: The list of purchases to consume.
 * PARAM: OnConsumeFinishedListener consumeListener: The listener to notify via onConsumeFinished.
 * PARAM: OnConsumeMultiFinishedListener multiConsumeListener: The listener to notify via onConsumeMultiFinished.
 * PARAM: Handler used to post the listener calls.
 */
public final class ConsumeTask implements Runnable {
	private IabHelper helper;
	private final List purchases;
	private final OnConsumeFinishedListener consumeListener;
	private final OnConsumeMultiFinishedListener multiConsumeListener;
	private final Handler handler;
	
	/** Constructor. */
	public ConsumeTask(IabHelper helper, List purchases, OnConsumeFinishedListener consumeListener, Handler handler, OnConsumeMultiFinishedListener multiConsumeListener)  
	{
		this.helper = helper;
		this.purchases = purchases;
		this.consumeListener = consumeListener;
		this.handler = handler;
		this.multiConsumeListener = multiConsumeListener;
	}

	/**{@inheritDoc}*/
	@Override
	public final void run() 
	{		
		// One result per purchase, in the same order, so index i of results matches index i of
		// purchases.
		final List results = new ArrayList();
		
		for (Iterator purchaseIterator = purchases.iterator(); purchaseIterator.hasNext();) {
			final Purchase purchase = (Purchase) purchaseIterator.next();
			
			// A failed consume doesn't stop the loop; its IabException result is recorded and the
			// next purchase is tried.
			try {
				helper.consume(purchase);
				results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku() ));
				continue;
			} 
			catch (IabException ex) {
				results.add(ex.getResult());
				continue;
			}
		}
		
		// The async flag ends only after every purchase was attempted, even if some failed.
		helper.flagEndAsync();
		
		// Both listeners may be posted, each with the same two lists; nothing is posted after
		// disposal.
		if (!helper.mDisposed && consumeListener != null) {			
			handler.post( new ConsumeFinishedCallback(this, consumeListener, purchases, results) );
		}
		
		if (!helper.mDisposed && multiConsumeListener != null) {			
			handler.post( new ConsumeMultiFinishedCallback(this, multiConsumeListener, purchases, results) );
		}
	}
}
