package unnamed;

import com.valnomex.inapp.MarketStPo;

/**
 * Runnable that calls executeSuccessAction() on the given MarketStPo.
 */
public final class SuccessActionRunnable implements Runnable {
	private MarketStPo marketStPo;
	
	/**
	 * Constructor
	 */
	public SuccessActionRunnable(final MarketStPo marketStPo) {
		this.marketStPo = marketStPo;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// Runs on whichever thread executes this runnable; marketStPo must not be null.
		marketStPo.executeSuccessAction();
	}
}
