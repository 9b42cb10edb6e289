package com.valnomex.reader.event;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.StLog;

import unnamed.NextPageRunnable;
import unnamed.PreviousPageRunnable;

/**
 * Fling and single tap handling of the reader. Every other callback keeps the default false, so
 * ReaderTouchListener still gets those events (down, scroll, the taps of a double tap).
 */
public class PapGestureDetector extends GestureDetector.SimpleOnGestureListener {
	
	private static final String TAG = "PapGestureDetector";
	
	public ReaderView readerView;
	
	public PapGestureDetector(ReaderView readerView) {
		this.readerView = readerView;
	}
	
	/**
	 * With panning locked a horizontal fling turns the page (one page, or a spread when two are
	 * shown) and consumes the release. Otherwise the velocity is handed to the matrix and false
	 * lets ReaderTouchListener's ACTION_UP start the fling through startBounceBack.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!StHandler.LISTEN_TO_EVENTS) {
			return false;
		}
		if (!readerView.getRttnMatrix().isPanningLocked()) {
			readerView.getRttnMatrix().setVelocityX(velocityX);
			readerView.getRttnMatrix().setVelocityY(velocityY);
			return false;
		}
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		int step = readerView.getReaderSpread().isOnlyShowOne() ? 1 : 2;
		if (velocityX < 0) {
			StLog.log(TAG, "SHOW NEXT");
			new ShowPrevNextPage(readerView, 1L, 7, step, new NextPageRunnable(this), false, 0.0F);
		} else {
			StLog.log(TAG, "SHOW PREVIOUS");
			new ShowPrevNextPage(readerView, 1L, 7, -step, new PreviousPageRunnable(this), false, 0.0F);
		}
		StHandler.cancelDragAndResetIgnorePinch();
		return true;
	}
	
	/**
	 * A single tap that did not become a double tap shows or hides the navigation bar, as the menu
	 * key does.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (!StHandler.LISTEN_TO_EVENTS) {
			return false;
		}
		((ReaderActivity) readerView.getContext()).toggleNaviBar();
		return true;
	}
}
