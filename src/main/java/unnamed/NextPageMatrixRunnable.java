/*
 * Moves the reader forward one page when the spread shows a single page and two otherwise, through
 * the reader view held by the given RttnMatrix.
 */
package unnamed;

import com.valnomex.reader.rttnmatrix.RttnMatrix;

public final class NextPageMatrixRunnable implements Runnable 
{
	private RttnMatrix rttnMatrix;
	
	/** Constructor */
	public NextPageMatrixRunnable(final RttnMatrix rttnMatrix) 
	{
		this.rttnMatrix = rttnMatrix;
	}

	@Override
	public final void run() 
	{
		if (rttnMatrix.readerView.getReaderSpread().isOnlyShowOne()) {
			rttnMatrix.readerView.navigatePagesDrawables(1);
		}
		else {
			rttnMatrix.readerView.navigatePagesDrawables(2);
		}
	}
}
