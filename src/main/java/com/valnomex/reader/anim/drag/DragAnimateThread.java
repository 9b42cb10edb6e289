/*
 * A background loop that asks StHandler for drag points every delay ms and turns each non-null
 * start/end pair into a DragImageSmoother, which spreads the move over three ticks on the Handler.
 * stopDragThread removes queued smoothers and sets the cancel flag, after which the loop exits
 * after at most one more wait.
 */
package com.valnomex.reader.anim.drag;

import android.graphics.PointF;
import android.os.Handler;

import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.view.ReaderView;

import java.util.Vector;

public class DragAnimateThread extends Thread {
	
	
	private float pushX, pushY;
	private PointF newStartPoint,  newEndPoint;
	private ReaderView readerView;
	private Handler handler;
	private long delay;
	private boolean cancelThread = false;
	
	private Vector smootherList = new  Vector();
	
	
	public DragAnimateThread(ReaderView readerView, long delay){
		// new Handler() binds to the constructing thread's Looper, so this object must be built on
		// a thread that has one; the smoothers run on that thread, not in run.
		this.handler = new Handler();
		this.readerView = readerView;
		this.delay = delay;
	}
	
	
public	synchronized boolean isThreadCanceled(){
		return cancelThread;
	}
	

public void removeDragImageSmoother(DragImageSmoother smoother){
	smootherList.remove(smoother);
}	
				
	public void run(){
		while(!isThreadCanceled()){
			
			StHandler.popNextPointsFromDragBuffer(this);
				
				if(newStartPoint!=null && newEndPoint!=null){
			
			// The push is end minus start: from (100,50) to (130,40) it is (30,-10).
			pushX = newEndPoint.x-newStartPoint.x;
			pushY = newEndPoint.y-newStartPoint.y;
			smootherList.add(new DragImageSmoother(this, pushX, pushY, readerView,0, 3, handler));
			readerView.postInvalidate();
			
				}
		
								
			try {
				synchronized (this) {
					
					wait(delay);
				
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
	}
		
}
	
	public synchronized void setNewStartAndEndPoint(PointF startPoint,PointF endPoint){
		this.newStartPoint =startPoint;
		
		this.newEndPoint =endPoint;
	}
	
	public synchronized void stopDragThread(){
		
		for(int i=0;i<smootherList.size();i++){
			handler.removeCallbacks((Runnable)smootherList.get(i));
		}
		
		smootherList.clear();
		cancelThread =true;
	}
	
	

}
