/*
 * A Runnable that applies one drag offset to the ReaderView's matrix in equal slices, reposting
 * itself to the Handler until the slices are used up and then removing itself from its parent
 * thread's list.
 */
package com.valnomex.reader.anim.drag;

import android.os.Handler;

import com.valnomex.reader.view.ReaderView;

public class DragImageSmoother implements Runnable {
		
		private float perTickTravelX, perTickTravelY,travelTotX, travelTotY;
		private ReaderView readerView;
		private long delay;
		private int numOfRepeatsLeft;
		private  Handler handler;
		private int numOfRepeatsTotal;
		private DragAnimateThread parentThread;
		
		public DragImageSmoother(DragAnimateThread parentThread, float travelX,float travelY, ReaderView readerView, long delay, int numOfRepeats,Handler handler){
			this.parentThread = parentThread;
			this.readerView = readerView;
			this.delay = delay;
			this.numOfRepeatsLeft = numOfRepeats;
			this.numOfRepeatsTotal = numOfRepeatsLeft;
			this.travelTotX = travelX;
			this.travelTotY = travelY;
			// With a travel of 10 and 3 repeats, each tick moves 3.333.
			this.perTickTravelX = travelTotX/numOfRepeatsTotal;
			this.perTickTravelY = travelTotY/numOfRepeatsTotal;
			this.handler = handler;
			handler.post(this);
			
		}
		
		public void run(){
			
			
				numOfRepeatsLeft--;	
				
					// last tick moves by whatever travel remains
					if(numOfRepeatsLeft==0){
					readerView.getRttnMatrix().getMatrix().postTranslate(travelTotX, travelTotY);
						
					} else {
						
						
						// Subtracting each slice leaves the remainder for the last tick, so the
						// ticks add up to the full travel: 3.333, 3.333, then whatever is left.
						travelTotX-= perTickTravelX;
						travelTotY-= perTickTravelY;
						readerView.getRttnMatrix().getMatrix().postTranslate(perTickTravelX, perTickTravelY);
						}
					readerView.postInvalidate();
					
				
						if(numOfRepeatsLeft>0){
							
								// DragAnimateThread passes a delay of 0, so the next tick is
								// queued right behind work already waiting on the Looper.
								handler.postDelayed(this,delay);
						
						} else {
							// The final tick drops itself from the parent's list, so
							// stopDragThread no longer tries to cancel it.
							this.parentThread.removeDragImageSmoother(this);
							handler.removeCallbacks(this);
						}
		
		}
		
		
	
}
