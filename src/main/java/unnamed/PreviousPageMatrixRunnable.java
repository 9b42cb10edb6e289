/*
 * Moves the reader back one page when the spread shows a single page and two otherwise, through
 * the reader view held by the given RttnMatrix.
 */
package unnamed;

import com.valnomex.reader.rttnmatrix.RttnMatrix;

public final class PreviousPageMatrixRunnable implements Runnable 
{
	private RttnMatrix rttnMatrix;
	
	/** Constructor */
	public PreviousPageMatrixRunnable(final RttnMatrix rttnMatrix) 
	{
		this.rttnMatrix = rttnMatrix;
	}

	@Override
	public final void run() 
	{
		if (rttnMatrix.readerView.getReaderSpread().isOnlyShowOne()) {
			rttnMatrix.readerView.navigatePagesDrawables(-1);
		}
		else {
			rttnMatrix.readerView.navigatePagesDrawables(-2);
		}
	}
}
