/*
 * Keeps the android.graphics.Matrix that places a page image on screen, along with the zoom
 * limits, the panning lock, the orientation flag and the last fling velocity. Each pan or zoom
 * call reads scale and translation into the shared matrixValues buffer. It then builds the scaled
 * image rectangle against the screen rectangle carried by an RttnMatrixAttributes and posts a
 * corrective translate or scale onto the matrix, scaling width and height both by MSCALE_X. After
 * a gesture, startBounceBack chooses between a page turn, a fling animation and a pull back to the
 * edges. It posts AdjustPosRunnable work on posResetHandler, and stopBounceBack cancels that work.
 */
package com.valnomex.reader.rttnmatrix;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;

import com.valnomex.reader.anim.AdjustPosRunnable;
import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.view.ReaderView;

import unnamed.NextPageMatrixRunnable;
import unnamed.PreviousPageMatrixRunnable;

public class RttnMatrix {
	
	public ReaderView readerView;
	
	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, so the
	 * runnables posted by startBounceBack run on that thread.
	 */
	private Handler posResetHandler = new Handler();
	
	/**
	 * matrix is the live transform that every method here reads and changes; savedMatrix is only
	 * stored and handed out by its accessors.
	 */
	private Matrix matrix = new Matrix(),
	savedMatrix = new Matrix();
	/**
	 * Every getter and bounds method overwrites it, and getMatrixValues returns this same array,
	 * so its contents hold only until the next such call.
	 */
	private float[] matrixValues = new float[9]; //Buffer for reading the matrix values
	
	/**
	 * minZoom is compared exactly against MSCALE_X in setZoom; maxZoom is only stored and returned
	 * here.
	 */
	private float minZoom;
	private float maxZoom;
	/**
	 * When set, limitPan clamps moves to the screen edges and applies them only with snap, on one
	 * axis; setZoom can set it, but nothing in this class clears it.
	 */
	private boolean panningLocked;
	/**
	 * limitPan reads it, where true allows only vertical snapping and false only horizontal.
	 * startBounceBack reads it too, where true asks canReaderNavigate for a step of 2 instead of
	 * 1. Centering uses the attributes' own flag instead.
	 */
	private boolean screenLandscape;
	/**
	 * Fling speed set from outside; startBounceBack flings when either component exceeds 500 in
	 * absolute value and zeroes both after a fling or a page turn.
	 */
	private float velocityX;
	private float velocityY;
	
	/**
	 * Kept so that stopBounceBack, and startBounceBack before a pull back, can remove pending
	 * posts from the handler.
	 */
	private Runnable posResetRunnable;
	private Runnable posMoveLifeRunnable;
	
	public static final String TAG = "RttnMatrix";
	
	public RttnMatrix(ReaderView readerView) {
		
		this.readerView = readerView;
	}
	
	/**
	 * Starts the page-turn animation with a step of ±1 when the spread shows one page and ±2
	 * otherwise, positive for next. The matching page runnable and the overflow distance go to
	 * ShowPrevNextPage, and the other arguments are the same on every path.
	 */
	private void changePage(boolean isNext, float scrollAmount) {
		
		
		if(isNext) {
			
			NextPageMatrixRunnable nextMatrixRunnable = new NextPageMatrixRunnable(this);
			
			if(readerView.getReaderSpread().isOnlyShowOne()) {
				
				new ShowPrevNextPage(readerView, 1L, 7, 1, nextMatrixRunnable, true, scrollAmount);
			} else {
				new ShowPrevNextPage(readerView, 1L, 7, 2, nextMatrixRunnable, true, scrollAmount);
			}
			
		} else {
			
			PreviousPageMatrixRunnable prevMatrixRunnable = new PreviousPageMatrixRunnable(this);
			
			if(readerView.getReaderSpread().isOnlyShowOne()) {
				
				new ShowPrevNextPage(readerView, 1L, 7, -1, prevMatrixRunnable, true, scrollAmount);
			} else {
				new ShowPrevNextPage(readerView, 1L, 7, -2, prevMatrixRunnable, true, scrollAmount);
			}
		}
	}
	
	public Matrix getMatrix() {
		
		return matrix;
	}
	
	/**
	 * Returns the live buffer itself, whose contents are whatever the last read from the matrix
	 * left there.
	 */
	public float[] getMatrixValues() {
		
		return matrixValues;
	}
	
	public float getMaxZoom() {
		
		return maxZoom;
	}
	
	public float getMinZoom() {
		
		return minZoom;
	}
	
	public Handler getPosResetHandler() {
		
		return posResetHandler;
	}
	
	public Matrix getSavedMatrix() {
		
		return savedMatrix;
	}
	
	/**
	 * Refreshes the shared buffer before each read, so these four getters report the matrix as it
	 * is now.
	 */
	public float getScaleX() {
		
		matrix.getValues(matrixValues);
		
		return matrixValues[Matrix.MSCALE_X];
	}
	
	public float getScaleY() {
		
		matrix.getValues(matrixValues);
		
		return matrixValues[Matrix.MSCALE_Y];
	}
	
	public float getValX() {
		
		matrix.getValues(matrixValues);
		
		return matrixValues[Matrix.MTRANS_X];
	}
	
	public float getValY() {
		
		matrix.getValues(matrixValues);
		
		return matrixValues[Matrix.MTRANS_Y];
	}
	
	public float getVelocityX() {
		
		return velocityX;
	}
	
	public float getVelocityY() {
		
		return velocityY;
	}
	
	/**
	 * Reports whether the image has slid past the screen on either axis by more than tolerance
	 * pixels; an image smaller than the screen lying wholly inside it counts as in bounds.
	 */
	public boolean isOutOfBounds(int tolerance, float originalImgW, float originalImgH, RectF screenRect) {
		
		matrix.getValues(matrixValues);
		
		//Where the image is positioned now.
		float moveX = matrixValues[Matrix.MTRANS_X];
		float moveY = matrixValues[Matrix.MTRANS_Y];
		float zoomVal = matrixValues[Matrix.MSCALE_X];
		
		//The attributes of the zoomed image with current matrix values
		RectF imgRect = new RectF(moveX,
				moveY,
				moveX +(originalImgW * zoomVal),
				moveY +(originalImgH * zoomVal));
		
		//Distance of the image edges from the screen edges.
		float distanceBottom = screenRect.bottom - imgRect.bottom;
		float distanceTop = screenRect.top - imgRect.top;
		float distanceLeft = screenRect.left - imgRect.left;
		float distanceRight = screenRect.right - imgRect.right;
		// Per axis, the two distances share a sign only when both image edges lie past the same
		// side. With the screen at 0..1000 and the image at 50..1250, distanceTop is -50 and
		// distanceBottom is -250, so a distYMax of -50 shows a gap at the top. An image at
		// -100..1100 gives 100 and -100, and so no gap.
		float distYMin = Math.min(distanceBottom, distanceTop);
		float distYMax = Math.max(distanceBottom, distanceTop);
		float distXMin = Math.min(distanceLeft, distanceRight);
		float distXMax = Math.max(distanceLeft, distanceRight);
		
		return distYMin > tolerance
				|| distYMax < -tolerance
				|| distXMin > tolerance
				|| distXMax < -tolerance;
	}
	
	public synchronized boolean isPanningLocked() {
		
		return panningLocked;
	}
	
	public synchronized boolean isScreenLandscape() {
		
		return screenLandscape;
	}
	
	/**
	 * Moves the image by the pointer delta since the start point, judged at where the image would
	 * land after the move. When panning is locked, the move is clamped to the edges and applied
	 * only with snap, along one axis. Otherwise any overflow is half undone, giving a rubber-band
	 * drag.
	 */
	public void limitPan(RttnMatrixAttributes attr, boolean snap) {
		
		matrix.getValues(matrixValues);
		
		//Where the image is positioned now.
		float moveX = matrixValues[Matrix.MTRANS_X];
		float moveY = matrixValues[Matrix.MTRANS_Y];
		float zoomVal = matrixValues[Matrix.MSCALE_X];
		
		//The attributes of the zoomed image with current matrix values
		float originalImgW = zoomVal * attr.getOriginalImgW();
		float originalImgH = zoomVal * attr.getOriginalImgH();
		
		//For moving the image with pointer, find where it would be after the move and start edge limiting here.
		float distX = attr.getPointerNowX() - attr.getPointerStartX();
		float distY = attr.getPointerNowY() - attr.getPointerStartY();
		float moveXTemp = moveX + distX;
		float moveYTemp = moveY + distY;
		RectF imgRectTemp = new RectF(moveXTemp,
				moveYTemp,
				moveXTemp + originalImgW,
				moveYTemp + originalImgH);
		
		//Distance of the image edges from the screen edges.
		float distanceBottom = attr.getScreenRect().bottom - imgRectTemp.bottom;
		float distanceTop = attr.getScreenRect().top - imgRectTemp.top;
		float distanceLeft = attr.getScreenRect().left - imgRectTemp.left;
		float distanceRight = attr.getScreenRect().right - imgRectTemp.right;
		
		// A positive distYMin is how far the image must move down to close a gap at the bottom,
		// and a negative distYMax is how far up to close a gap at the top; the X pair works the
		// same way for right and left.
		float distYMin = Math.min(distanceBottom, distanceTop);
		float distYMax = Math.max(distanceBottom, distanceTop);
		float distXMin = Math.min(distanceLeft, distanceRight);
		float distXMax = Math.max(distanceLeft, distanceRight);
		
		//When panning is locked, clamp the move to the screen edges.
		if(panningLocked) {
			if(distYMin > 0) {
				distY += distYMin - 0;
			}else if(distYMax < 0) {
				distY += distYMax + 0;
			}
			
			if(distXMin > 0) {
				distX += distXMin - 0;
			}else if(distXMax < 0) {
				distX += distXMax + 0;
			}
		}
		
//		Now, apply the actual final move if allowed
		if(panningLocked) {
			// Without snap, a locked pan makes no move at all, so setOneZoom leaves a locked image
			// where the rescale put it.
			if(snap) {
				// The locked pan keeps only one clamped component: vertical when landscape,
				// horizontal otherwise.
				if(screenLandscape) {
					matrix.postTranslate(0.0f, distY);
				} else {
					matrix.postTranslate(distX, 0.0f);
				}
			}
		} else if(distYMin > 0
				|| distYMax < 0
				|| distXMin > 0
				|| distXMax < 0) {
			float dx = 0;
			float dy = 0;
			
			if(distXMin > 0) {
				dx += distXMin - 0;
				dx += 0;
			}else if(distXMax < 0) {
				dx += distXMax + 0;
				dx += 0;
			}
			
			if(distYMin > 0) {
				dy += distYMin - 0;
				dy += 0;
			}else if(distYMax < 0) {
				dy += distYMax + 0;
				dy += 0;
			}
			
			//Move back by half of the overflow because the image is out of the screen.
			distX += dx / 2;
			distY += dy / 2;
			matrix.postTranslate(distX, distY);
		}else {
			matrix.postTranslate(distX, distY);
		}
	}
	
	/**
	 * Clamps like a locked pan, but always applies the move on both axes. Then, if the scaled
	 * image is narrower than the screen in landscape or shorter in portrait, it sets both
	 * translations to their centered values times smoothener. For example, screen 1000 by 800,
	 * scaled image 600 by 1000 and smoothener 1 give an x of 200 and a y of -100.
	 */
	public void limitPanZoomOutAnim(RttnMatrixAttributes attr, float smoothener) {
		
		matrix.getValues(matrixValues);
		
		//Where the image is positioned now.
		float moveX = matrixValues[Matrix.MTRANS_X];
		float moveY = matrixValues[Matrix.MTRANS_Y];
		float zoomVal = matrixValues[Matrix.MSCALE_X];
		
		
		//The attributes of the zoomed image with current matrix values
		float originalImgW = zoomVal * attr.getOriginalImgW();
		float originalImgH = zoomVal * attr.getOriginalImgH();
		
		//For moving the image with pointer, find where it would be after the move and start edge limiting here.
		float distX = attr.getPointerNowX() - attr.getPointerStartX();
		float distY = attr.getPointerNowY() - attr.getPointerStartY();
		float moveXTemp = moveX + distX;
		float moveYTemp = moveY + distY;
		RectF imgRectTemp = new RectF(moveXTemp,
				moveYTemp,
				moveXTemp + originalImgW,
				moveYTemp + originalImgH);
		
		//Distance of the image edges from the screen edges.
		float distanceBottom = attr.getScreenRect().bottom - imgRectTemp.bottom;
		float distanceTop = attr.getScreenRect().top - imgRectTemp.top;
		float distanceLeft = attr.getScreenRect().left - imgRectTemp.left;
		float distanceRight = attr.getScreenRect().right - imgRectTemp.right;
		
		float distYMin = Math.min(distanceBottom, distanceTop);
		float distYMax = Math.max(distanceBottom, distanceTop);
		float distXMin = Math.min(distanceLeft, distanceRight);
		float distXMax = Math.max(distanceLeft, distanceRight);
		
		//Clamp the move to the screen edges.
		if(distYMin > 0) {
			distY += distYMin - 0;
		}else if(distYMax < 0) {
			distY += distYMax + 0;
		}
		
		if(distXMin > 0) {
			distX += distXMin - 0;
		}else if(distXMax < 0) {
			distX += distXMax + 0;
		}
		
		matrix.postTranslate(distX, distY);
		
		//If the image is smaller than the screen, move it toward the center
		if(attr.getScreenLandscape()) {
			if(attr.getScreenRect().width() > (attr.getOriginalImgW() * zoomVal)) {
				setX(((attr.getScreenRect().width() - (attr.getOriginalImgW() * zoomVal)) / 2) * smoothener);
				setY(((attr.getScreenRect().height() - (attr.getOriginalImgH() * zoomVal)) / 2) * smoothener);
			}
		} else {
			if(attr.getScreenRect().height() > (attr.getOriginalImgH() * zoomVal)) {
				setX(((attr.getScreenRect().width() - (attr.getOriginalImgW() * zoomVal)) / 2) * smoothener);
				setY(((attr.getScreenRect().height() - (attr.getOriginalImgH() * zoomVal)) / 2) * smoothener);
			}
		}
	}
	
	/**
	 * Centers only one axis, x in landscape and y otherwise, using the target zoom from the
	 * attributes rather than the matrix scale; the other translation stays as it is.
	 */
	public void setImageCentered(RttnMatrixAttributes attr) {
		
		if(attr.getScreenLandscape()) {
			setX((attr.getScreenRect().width() - (attr.getOriginalImgW() * attr.getZoomVal())) / 2);
		} else {
			setY((attr.getScreenRect().height() - (attr.getOriginalImgH() * attr.getZoomVal())) / 2);
		}
	}
	
	/**
	 * Replaces the reference, so a matrix obtained earlier from getMatrix no longer affects this
	 * object.
	 */
	public void setMatrix(Matrix matrix) {
		
		this.matrix = matrix;
	}
	
	public void setMatrixValues(float[] matrixValues) {
		
		this.matrixValues = matrixValues;
	}
	
	public void setMaxZoom(float maxZoom) {
		
		this.maxZoom = maxZoom;
	}
	
	public void setMinZoom(float minZoom) {
		
		this.minZoom = minZoom;
	}
	
	public void setOneZoom(RttnMatrixAttributes attr) {
		
		matrix.getValues(matrixValues);
		
		float zoomVal = matrixValues[Matrix.MSCALE_X];
		// Scale factor that brings MSCALE_X back to 1 about the current pointer: a scale of 2.5
		// gives an s of 0.4.
		float s = 1 / zoomVal;
		matrix.postScale(s, s, attr.getPointerNowX(), attr.getPointerNowY());
		limitPan(attr, false);
	}
	
	public void setPanningLocked(boolean panningLocked) {
		
		this.panningLocked = panningLocked;
	}
	
	public void setSavedMatrix(Matrix savedMatrix) {
		
		this.savedMatrix = savedMatrix;
	}
	
	public void setScreenLandscape(boolean screenLandscape) {
		
		this.screenLandscape = screenLandscape;
	}
	
	public void setVelocityX(float velocityX) {
		
		this.velocityX = velocityX;
	}
	
	public void setVelocityY(float velocityY) {
		
		this.velocityY = velocityY;
	}
	
	/**
	 * Makes MTRANS_X equal value by posting the difference: with a translation of 30 and a value
	 * of 200, diff is 170. setY does the same for MTRANS_Y.
	 */
	public void setX(float value) {
		
		matrix.getValues(matrixValues);
		float move = matrixValues[Matrix.MTRANS_X];
		float diff = (move - value) * -1;
		
		matrix.postTranslate(diff, 0.0f);
	}
	
	public void setY(float value) {
		
		matrix.getValues(matrixValues);
		float move = matrixValues[Matrix.MTRANS_Y];
		float diff = (move - value) * -1;
		
		matrix.postTranslate(0.0f, diff);
	}
	
	/**
	 * Applies a target zoom about the mid point and locks panning when the result fits the screen
	 * along the orientation's axis.
	 */
	public void setZoom(RttnMatrixAttributes attr) {
		
		// This is an exact float comparison: when the scale already equals minZoom, no scaling
		// happens and the image is only centered and locked.
		if(getScaleX() == minZoom) {
			
			setImageCentered(attr);
			setPanningLocked(true);
		} else {
			
			matrix.getValues(matrixValues);
			
			// Ratio from the current scale to the target, so the post-scale lands exactly on the
			// target zoom; for example, 1.5 / 2 gives 0.75.
			float scaleRatio = attr.getZoomVal() / matrixValues[Matrix.MSCALE_X];
			matrix.postScale(scaleRatio, scaleRatio, attr.getMidX(), attr.getMidY());
			
			// Portrait tests the scaled height and landscape the scaled width, matching the axis
			// that setImageCentered centers.
			if(!attr.getScreenLandscape() && attr.getOriginalImgH() * attr.getZoomVal() < attr.getScreenRect().height()) {
				
				setImageCentered(attr);
				setPanningLocked(true);
			} else if(attr.getScreenLandscape() && attr.getOriginalImgW() * attr.getZoomVal() < attr.getScreenRect().width()) {
				
				setImageCentered(attr);
				setPanningLocked(true);
			}
			
			// Runs a snapped pan with the attributes' pointer delta; if the lock was just set,
			// this clamps the move and applies it on the orientation's one axis only.
			limitPan(attr, true);
		}
	}
	
	/**
	 * allowPageTurnAndFling allows page turns and flings; without it, only the bounce-back to the
	 * edges can run.
	 */
	public void startBounceBack(RttnMatrixAttributes attr, boolean allowPageTurnAndFling) {
		
		// Measures the image where it rests now, with no pointer delta; the velocity fields are
		// reset only after a page turn or a fling.
		matrix.getValues(matrixValues);
		
		//Where the image is positioned now.
		float moveX = matrixValues[Matrix.MTRANS_X];
		float moveY = matrixValues[Matrix.MTRANS_Y];
		float zoomVal = matrixValues[Matrix.MSCALE_X];
		
		//The attributes of the zoomed image with current matrix values
		float originalImgW = zoomVal * attr.getOriginalImgW();
		float originalImgH = zoomVal * attr.getOriginalImgH();
		
		//Current bounds of the zoomed image.
		RectF imgRect = new RectF(moveX,
				moveY,
				moveX + originalImgW,
				moveY + originalImgH);
		
		//Distance of the image edges from the screen edges.
		float distanceBottom = attr.getScreenRect().bottom - imgRect.bottom;
		float distanceTop = attr.getScreenRect().top - imgRect.top;
		float distanceLeft = attr.getScreenRect().left - imgRect.left;
		float distanceRight = attr.getScreenRect().right - imgRect.right;
		float distYMin = Math.min(distanceBottom, distanceTop);
		float distYMax = Math.max(distanceBottom, distanceTop);
		float distXMin = Math.min(distanceLeft, distanceRight);
		float distXMax = Math.max(distanceLeft, distanceRight);
		
		float verticalOOBDist = 0;
		float horizontalOOBDist = 0;
		
		if(distYMin > 0) {
			verticalOOBDist += distYMin - 0;
			verticalOOBDist += 0;
		} else if(distYMax < 0) {
			verticalOOBDist += distYMax + 0;
			verticalOOBDist += 0;
		}
		
		if(distXMin > 0) {
			horizontalOOBDist += distXMin - 0;
			horizontalOOBDist += 0;
		} else if(distXMax < 0) {
			horizontalOOBDist += 0 + distXMax;
			horizontalOOBDist += 0;
		}
		
		//Dragged more than a third of the screen width: turn the page if possible.
		if(allowPageTurnAndFling
				&& horizontalOOBDist > attr.getScreenRect().width() / 3
				&& readerView.canReaderNavigate(isScreenLandscape() ? 2 : 1)) {
			// A positive horizontal overflow means a gap on the right past the image's right edge.
			// With a screen width of 900 the threshold is 300, so a gap of 400 turns to the next
			// page when canReaderNavigate allows a step of 2 in landscape or 1 otherwise.
			changePage(true, horizontalOOBDist);
			setVelocityX(0.0f);
			setVelocityY(0.0f);
			
		} else if(allowPageTurnAndFling
				&& horizontalOOBDist < -(attr.getScreenRect().width() / 3)
				&& readerView.canReaderNavigate(isScreenLandscape() ? -2 : -1)) {
			// A gap on the left wider than a third of the screen turns back, checked with a step
			// of -2 or -1.
			changePage(false, horizontalOOBDist);
			setVelocityX(0.0f);
			setVelocityY(0.0f);
		} else {
			
			// A page turn takes precedence over a fling, and a fling over a pull back; the fling
			// hands the runnable each velocity component divided by 40.
			if(allowPageTurnAndFling && (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500)) {
				
				posMoveLifeRunnable = new AdjustPosRunnable(readerView, posResetHandler, this, velocityX / 40f, velocityY / 40f, 20L, 5, AdjustPosRunnable.ACCEL_DECREASE, true);
				
				posResetHandler.post(posMoveLifeRunnable);
				
				velocityX = 0.0f;
				velocityY = 0.0f;
			} else if(verticalOOBDist != 0 || horizontalOOBDist != 0) {
				// Any pending fling is removed first so it does not run alongside the pull back,
				// which receives the overflow distances to travel.
				posResetHandler.removeCallbacks(posMoveLifeRunnable);
				
				posResetRunnable = new AdjustPosRunnable(readerView, posResetHandler, this, horizontalOOBDist, verticalOOBDist, 30L, 5, AdjustPosRunnable.ACCEL_CLIMB, false);
				
				posResetHandler.post(posResetRunnable);
			}
		}
	}
	
	
	/**
	 * Removes any pending post of either animation runnable from the handler's queue.
	 */
	public void stopBounceBack() {
		
		posResetHandler.removeCallbacks(posResetRunnable);
		posResetHandler.removeCallbacks(posMoveLifeRunnable);
	}
}
