package com.valnomex.reader.event;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.valnomex.reader.anim.drag.DragAnimateThread;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.reader.support.WrapMotionEvent;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.StLog;

import java.util.Vector;

import unnamed.ReaderTouchListener;

/**
 * Static touch state of the reader, shared by the touch listener, the page animations and the drag
 * thread, plus one main-looper handler for delayed actions.
 */
public class StHandler {
	
	private static final String TAG = "StHandler";
	
	/**
	 * Delay of a runnable posted through postDelayRunnable. It matches the 350 ms double tap window,
	 * so the second touch of a double tap cancels it.
	 */
	private static final long DELAY_MILLIS = 350L;
	
	/**
	 * Touches are handled only while this is true; animations and reloads close it.
	 */
	public static volatile boolean LISTEN_TO_EVENTS = false;
	
	public static final Handler overlayHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * The runnable last posted through postDelayRunnable; any touch removes it.
	 */
	public static Runnable delayRunnable;
	
	/**
	 * Gesture values of the current touch event, passed on to RttnMatrix.
	 */
	public static final RttnMatrixAttributes attributes = new RttnMatrixAttributes();
	
	/**
	 * Time of the last ACTION_DOWN; 0 once the touch is no longer a tap.
	 */
	public static long timeStampOverlay = 0;
	
	public static boolean ignorePinchZoom = false;
	
	/**
	 * Pointer position of the last handled event.
	 */
	public static final PointF lastXY = new PointF();
	
	public static DragAnimateThread dragAnimThread;
	
	/**
	 * Drag moves not yet applied, oldest first. Each entry is the start and end point of one move.
	 */
	private static final Vector<PointF[]> dragBuffer = new Vector<PointF[]>();
	
	/**
	 * Queues the move from the last handled pointer position to the current one.
	 */
	public static void addPointsToDragBuffer(RttnMatrixAttributes attr) {
		PointF[] points = { new PointF(lastXY.x, lastXY.y), new PointF(attr.getPointerNowX(), attr.getPointerNowY()) };
		dragBuffer.add(points);
	}
	
	/**
	 * Hands the oldest queued move to the drag thread, or no move when the buffer is empty.
	 */
	public static void popNextPointsFromDragBuffer(DragAnimateThread thread) {
		synchronized (dragBuffer) {
			if (dragBuffer.isEmpty()) {
				thread.setNewStartAndEndPoint(null, null);
			} else {
				PointF[] points = dragBuffer.remove(0);
				thread.setNewStartAndEndPoint(points[0], points[1]);
			}
		}
	}
	
	/**
	 * Stops the drag thread and drops the moves it has not applied yet.
	 */
	public static void killDragThread() {
		if (dragAnimThread != null) {
			dragAnimThread.stopDragThread();
			dragAnimThread = null;
		}
		dragBuffer.clear();
	}
	
	public static void cancelDragAndResetIgnorePinch() {
		killDragThread();
		ignorePinchZoom = false;
	}
	
	/**
	 * Runs the runnable on the main thread after the delay, replacing one still pending.
	 */
	public static void postDelayRunnable(Runnable runnable) {
		overlayHandler.removeCallbacks(delayRunnable);
		delayRunnable = runnable;
		overlayHandler.postDelayed(runnable, DELAY_MILLIS);
	}
	
	public static View.OnTouchListener getReaderOnTouchListener(ReaderView readerView) {
		return new ReaderTouchListener(readerView);
	}
	
	/**
	 * Distance between the start and the current pointer position.
	 */
	public static float spacingTravel(float startX, float nowX, float startY, float nowY) {
		float x = nowX - startX;
		float y = nowY - startY;
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Distance between the first two pointers.
	 */
	public static float spacing(WrapMotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Sets point to the middle of the first two pointers.
	 */
	public static void midPoint(PointF point, WrapMotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
	
	/**
	 * Logs the action and every pointer of the event.
	 */
	public static void dumpEvent(WrapMotionEvent event) {
		if (StLog.LOG_ENABLED) {
			StringBuilder sb = new StringBuilder("event ");
			sb.append(MotionEvent.actionToString(event.getAction() & MotionEvent.ACTION_MASK));
			for (int i = 0; i < event.getPointerCount(); i++) {
				sb.append(" | pointer ").append(event.getPointerId(i))
				.append(": ").append((int) event.getX(i)).append(",").append((int) event.getY(i));
			}
			StLog.log(TAG, sb.toString());
		}
	}
}
