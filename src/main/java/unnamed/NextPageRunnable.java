/*
 * Moves the reader forward one page when the spread shows only one page and two pages otherwise,
 * reaching the reader view through the given PapGestureDetector.
 */
package unnamed;

import com.valnomex.reader.event.PapGestureDetector;

public final class NextPageRunnable implements Runnable 
{
	private PapGestureDetector gestureDetector;
	
	/** Constructor */
	public NextPageRunnable(final PapGestureDetector gestureDetector) 
	{
		this.gestureDetector = gestureDetector;
	}

	@Override
	public final void run() 
	{
		if (gestureDetector.readerView.getReaderSpread().isOnlyShowOne()) {
			gestureDetector.readerView.navigatePagesDrawables(1);
		}
		else {
			gestureDetector.readerView.navigatePagesDrawables(2);
		}
	}
}
