/*
 * Handles raw touch events on the reader view. Single-pointer events go to the view's gesture
 * detector first, and events it does not take drive the drag, pinch-zoom and double-tap logic.
 * State is shared through static fields of StHandler (attributes, drag thread, overlay timestamp,
 * pinch-ignore flag, last position) and through fields of ReaderView (mode, start, mid, oldDist,
 * zoom limits). ACTION_DOWN enters DRAG mode, ACTION_POINTER_DOWN enters ZOOM, ACTION_MOVE pans or
 * rescales the matrix, and ACTION_UP ends the drag and checks for a double tap.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valnomex.reader.anim.ZoomInToSpot;
import com.valnomex.reader.anim.drag.DragAnimateThread;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.rttnmatrix.RttnMatrix;
import com.valnomex.reader.support.WrapMotionEvent;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

public final class ReaderTouchListener implements View.OnTouchListener 
{
	private final ReaderView readerView;
	
	public ReaderTouchListener(final ReaderView readerView) {
		this.readerView = readerView;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent motionEvent) 
	{
		boolean handled = false;
		
		//*** This is here to give handling of single click to PapGestureDetector ***
		if (motionEvent.getPointerCount() == 1 && readerView.getGestureDetector().onTouchEvent(motionEvent)) 
		{
			handled = true;
		}
		else
		{
			// When this static flag is off, the event is reported as unhandled and no state in
			// this listener changes.
			if (StHandler.LISTEN_TO_EVENTS) {
				// Each incoming event cancels any pending run of the delayed overlay runnable.
				StHandler.overlayHandler.removeCallbacks(StHandler.delayRunnable);
				//Wrap the MotionEvent
				WrapMotionEvent event = WrapMotionEvent.wrap(motionEvent);
				
				//grab the currently applied Matrix from the readerView 
				RttnMatrix currentMatrix = readerView.getRttnMatrix();
				
				//**************************************************************************************** 
				// SET VALUES TO "StHandler.attributes" OBJECT for all the methods to follow
				//****************************************************************************************
				if (readerView.mode != readerView.DRAG) {
					// Any event that arrives outside DRAG mode stops the drag animation thread.
					StHandler.killDragThread();
				}
							
				// These attributes are filled before the switch, so the start point and midpoint
				// are the ones from before this event. The new start that ACTION_DOWN sets is seen
				// only on the next event.
				StHandler.attributes.setScreenRect(readerView.viewRect);
				StHandler.attributes.setOriginalImgW(readerView.width);
				StHandler.attributes.setOriginalImgH(readerView.height);
				StHandler.attributes.setPointerStartX(readerView.start.x);
				StHandler.attributes.setPointerStartY(readerView.start.y);
				StHandler.attributes.setPointerNowX(event.getX());
				StHandler.attributes.setPointerNowY(event.getY());
				StHandler.attributes.setMidX(readerView.mid.x);
				StHandler.attributes.setMidY(readerView.mid.y);
				StHandler.attributes.setScreenLandscape(currentMatrix.isScreenLandscape());
				
				//Debug output of the event
				StHandler.dumpEvent(event);
							
				switch (event.getAction() & MotionEvent.ACTION_MASK) 
				{
					////////////////////////////////////////////////////////////////////////////////////////	
					case MotionEvent.ACTION_DOWN:
						// This timestamp stays nonzero only while the touch can still count as a
						// tap. Moving more than 30 px or adding a second pointer resets it to 0.
						StHandler.timeStampOverlay = System.currentTimeMillis();
						currentMatrix.stopBounceBack();
						currentMatrix.getSavedMatrix().set( currentMatrix.getMatrix() );
						readerView.start.set(event.getX(), event.getY());
						readerView.mode = readerView.DRAG;
						StLog.log("ReaderHandler", "mode=DRAG"); 
						break;
					
					////////////////////////////////////////////////////////////////////////////////////////	
					case MotionEvent.ACTION_MOVE:
						// Distance from the touch's start point to the current pointer, computed
						// from the values just stored in attributes.
						final float spacingTravelled = StHandler.spacingTravel(
								StHandler.attributes.getPointerStartX(), StHandler.attributes.getPointerNowX(), 
								StHandler.attributes.getPointerStartY(), StHandler.attributes.getPointerNowY());
						
						//Moved far enough: cancel the double tap check and the overlay timestamp
						if (spacingTravelled > 30) {
							readerView.resetLastTap();
							StHandler.timeStampOverlay = 0;
							// Past 50 px the gesture counts as a drag, so a second finger added
							// later will not start pinch-zoom until ACTION_UP clears the flag.
							if (spacingTravelled > 50) {
								StHandler.ignorePinchZoom = true;
							}
						}
						
						//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
						//
						//	DRAGGING
						//
						//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
						if (readerView.mode == readerView.DRAG) { 
							if (!currentMatrix.isPanningLocked()) {
								
								// Pointer samples are added to the drag buffer. A new drag
								// animation thread is created only when none exists, so one thread
								// serves the moves that follow.
								StHandler.addPointsToDragBuffer(StHandler.attributes);
								
								if (StHandler.dragAnimThread == null) {
									StHandler.dragAnimThread = new DragAnimateThread(readerView, 3);							
									StHandler.dragAnimThread.setPriority(Thread.MAX_PRIORITY);
									StHandler.dragAnimThread.start();
								}
							}	
						} //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
						
						
						//
						//	PINCH-ZOOM
						//
						//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
						else if (readerView.mode == readerView.ZOOM)
						{
							currentMatrix.setPanningLocked(false);
							
							final float newDist = StHandler.spacing(event);
							StLog.log("ReaderHandler", "newDist=" + newDist);
							
							//Make sure there are more than 10 pixels between the two touch points
							if (newDist > 10f) {
								//Restore the saved matrix
								currentMatrix.getMatrix().set(currentMatrix.getSavedMatrix());
								
								// Ratio of the current finger spacing to the spacing at pinch
								// start, applied to the saved matrix. For example, fingers 200 px
								// apart at the start and 300 px apart now give a scale of 1.5.
								final float scale = newDist / readerView.oldDist;
								
								//Get the values out of the matrix for the horizontal scale
								currentMatrix.getMatrix().getValues(currentMatrix.getMatrixValues());
								float currentScaleX = currentMatrix.getMatrixValues()[Matrix.MSCALE_X];
								// The resulting horizontal scale picks the case. Above maxZoom it
								// is clamped, below minZoom it snaps to minZoom, and otherwise the
								// scale is applied as it is.
								float newScaleX = scale * currentScaleX;
								
								//Clamp to the max zoom
								if (newScaleX > readerView.maxZoom) 
								{
									// Scales so that MSCALE_X lands on maxZoom; for example,
									// maxZoom 3 and a current scale of 2 give 1.5. The second pass
									// recomputes the factor from the updated matrix, and this
									// factor is close to 1 when the first pass already reached
									// maxZoom.
									float limitedScale = readerView.maxZoom / currentScaleX;
									currentMatrix.getMatrix().postScale(limitedScale, limitedScale, readerView.mid.x, readerView.mid.y);									
									//Get the values again
									currentMatrix.getMatrix().getValues(currentMatrix.getMatrixValues());
									//Grab the scale
									currentScaleX = currentMatrix.getMatrixValues()[Matrix.MSCALE_X];
									limitedScale = readerView.maxZoom / currentScaleX;
									//Apply the scale to the matrix
									currentMatrix.getMatrix().postScale(limitedScale, limitedScale, readerView.mid.x, readerView.mid.y);
									
									currentMatrix.limitPan(StHandler.attributes, false); 
								}
								else if (newScaleX < readerView.minZoom) {
									// Below the minimum the zoom is set directly to minZoom. The
									// overlay then slides back if the navigation bar is hidden and
									// set to reshow.
									StHandler.attributes.setZoomVal(readerView.minZoom); 
									currentMatrix.setZoom(StHandler.attributes);
									if (Ton.get().isReShowNavibar() && Ton.get().getNaviBar().isHidden()) {
										Ton.get().slideHiddenOverlay(false, true);
									}
								}								
								else
								{
									
									// Within the limits the scale pivots on the midpoint between
									// the fingers, and then the pan is limited. The overlay slide
									// is called with true while the navigation bar is not hidden.
									currentMatrix.getMatrix().postScale(scale, scale, readerView.mid.x, readerView.mid.y);
									currentMatrix.limitPan(StHandler.attributes, false);
									
									if (!Ton.get().getNaviBar().isHidden()) {
										Ton.get().slideHiddenOverlay(true, true);
									}
								}
							}
							

						} // end ZOOM
						////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
					break;
					
					////////////////////////////////////////////////////////////////////////////////////////	
					case MotionEvent.ACTION_UP:		
						// Lifting the last finger allows pinch-zoom again and stops the drag
						// animation thread.
						StHandler.ignorePinchZoom = false;
						StHandler.killDragThread();
						
						// A double tap is an up event 80 to 350 ms after the last recorded tap.
						// For example, with the last tap at t=1000, an up at t=1200 matches, but
						// an up at t=1050 or t=1400 does not.
						if (readerView.getLastTap() + 80 < System.currentTimeMillis() && readerView.getLastTap() + 350 > System.currentTimeMillis()) { 
							//Double tap: zoom out to the min zoom when panning isn't locked
							if (!currentMatrix.isPanningLocked()) {
								// With panning free this zooms back to minZoom. With panning
								// locked it unlocks panning and zooms to the pixel value of 1 dp,
								// for example 2 on a density-2 screen.
								new ZoomInToSpot(readerView, 1, 200, readerView.minZoom, StHandler.attributes);
								if (Ton.get().isReShowNavibar() && Ton.get().getNaviBar().isHidden()) {
									Ton.get().slideHiddenOverlay(false, true);
								}
							}
							//Else unlock panning and zoom to a scale of 1dp
							else { 
								currentMatrix.setPanningLocked(false);
								
								new ZoomInToSpot(readerView, 1, 200, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Ton.get().getCurrentActivity().getResources().getDisplayMetrics()), StHandler.attributes);
								if (!Ton.get().getNaviBar().isHidden()) {
									Ton.get().slideHiddenOverlay(true, true);
								}
							}							
							//kill any remaining hotspot animation
							readerView.killHotspotAnim();										
							//Reset the double tap check
							readerView.resetLastTap();							
							
							// Returning early means the tap time is not updated, bounce-back does
							// not start, the last position is not stored and the view is not
							// invalidated.
							return true;
						}
						//remember when the tap was (for doubletap check)											
						readerView.updateLastTap();
						
						//No hotspot was clicked and no temporary hotspots are active
						if ((StHandler.timeStampOverlay == 0 || !readerView.checkClickForHotspot(event.getX(), event.getY()))
								&& !readerView.isTempHotspotsActive()) {
							System.currentTimeMillis();
						}
						
						if (!readerView.isHotspotsActive()) 
						{
							// When hotspots are not active and panning is locked, releasing the
							// touch calls fadeAnimateHotspot.
							if (currentMatrix.isPanningLocked()) {
								readerView.fadeAnimateHotspot();
							}
						}

						//**** DRAG MODE END ****//
						if (!currentMatrix.isPanningLocked()) {
							// The matrix's bounce-back starts only while panning is free.
							currentMatrix.startBounceBack(StHandler.attributes, true);
						}
						
						// Sets maxZoom for the next pinch: 1 dp in pixels when the current scale
						// is below 1, and 1.5 dp otherwise. For example, density 2 gives 2 or 3.
						if ( currentMatrix.getScaleX() < 1f ) {
							readerView.maxZoom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Ton.get().getCurrentActivity().getResources().getDisplayMetrics());
						}
						else {
							readerView.maxZoom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Ton.get().getCurrentActivity().getResources().getDisplayMetrics());
						}
						
					break;
					
					/////////////////////////////////////////////////////////////////////////////////////////	
					case MotionEvent.ACTION_POINTER_DOWN: 
						// A second finger cancels the tap timestamp. ZOOM starts only when pinch
						// is not suppressed and the fingers are more than 10 px apart, and it
						// saves the matrix and midpoint that ACTION_MOVE scales from.
						StHandler.timeStampOverlay = 0;
						readerView.oldDist = StHandler.spacing(event);
						if (!StHandler.ignorePinchZoom && readerView.oldDist > 10f) {
							currentMatrix.getSavedMatrix().set(currentMatrix.getMatrix());
							StHandler.midPoint(readerView.mid, event);
							readerView.mode = readerView.ZOOM;
							StLog.log("ReaderHandler", "mode=ZOOM");
						}
					break;
					
					/////////////////////////////////////////////////////////////////////////////////////////	
					case MotionEvent.ACTION_POINTER_UP: 
						// Velocity resets whenever a finger lifts. During ACTION_POINTER_UP the
						// pointer count still includes the lifting finger, so a count of 2 means
						// one finger remains and dragging continues.
						readerView.getRttnMatrix().setVelocityX(0);
						readerView.getRttnMatrix().setVelocityY(0);
						if (event.getPointerCount() == 2) {
							readerView.mode = readerView.DRAG;
						}else{
							readerView.mode = readerView.NONE;
						}
						StLog.log("ReaderHandler", "mode=NONE | pointer count: " + event.getPointerCount());
					break;
				}
				
				
				
				//Remember the last pointer position
				StHandler.lastXY.x = event.getX();
				// The last position is stored for every action except a double tap.
				StHandler.lastXY.y = event.getY();
				
				//Tell the view to redraw now
				v.invalidate();
				// Every event that reaches this branch, other than a double tap, is reported as
				// handled after the view is invalidated.
				handled = true;
			}
		}
		return handled;
	};
}
