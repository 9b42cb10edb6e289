/*
 * Zooms a ReaderView's matrix toward a target scale in repeats steps on its own thread, which the
 * constructor starts, waiting delay ms between steps. Each step scales about the pointer point in
 * attributes so that the absolute scale becomes startZoom+zoomToAdd*x, where x is an eased
 * progress value. After the last step a zoom-out is clamped to minZoom and a zoom-in starts a
 * bounce-back unless panning is locked. maxZoom is then reset, and StHandler events, which the
 * constructor disabled, are enabled again.
 */
package com.valnomex.reader.anim;

import android.util.TypedValue;

import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.math.Fraction;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;

public class ZoomInToSpot extends Thread {
	
	private Fraction fractionOne = new Fraction(1L,1L);
	
	private ReaderView  readerView;
	private long delay;
	private int numOfRepeatsLeft;
	private float zoomToAdd;
	private int numOfRepeatsTotal;
	private float startZoom;
	private Fraction percentDone;
	private Fraction percentLeft;
	private RttnMatrixAttributes attributes;
	
	
	public ZoomInToSpot(ReaderView readerView, long delay, int repeats, float targetZoom, RttnMatrixAttributes attributes){
		StHandler.LISTEN_TO_EVENTS  =false;
		this.readerView = readerView;
		this.delay = delay;
		this.numOfRepeatsLeft = repeats;
		this.numOfRepeatsTotal = numOfRepeatsLeft;
		this.startZoom =  this.readerView.getRttnMatrix().getScaleX();
		this.zoomToAdd = targetZoom-this.startZoom;
		this.attributes = attributes;
		start();
	}
	
	/**
	 * Example with 4 repeats: x = done^left gives 0.25^0.75≈0.35, 0.5^0.5≈0.71, 0.75^0.25≈0.93,
	 * then 1^0=1, so most of the zoom happens early and the last step lands exactly on the target.
	 */
	public void oneRun(){
			numOfRepeatsLeft--;
			
			
			percentLeft = new Fraction(numOfRepeatsLeft,numOfRepeatsTotal);
			percentDone = fractionOne.minus(percentLeft);
			
			// easing: progress raised to the remaining fraction
			double perCentDouble =percentDone.asDouble();
			double x = Math.pow(perCentDouble, percentLeft.asDouble());
									
			float zoomX = (float) (startZoom+(zoomToAdd*x));
			// The matrix already holds the previous step's scale, so the factor is target over
			// current scale: at scale 2 with a step target of 2.5, zoomVal is 1.25.
			attributes.setZoomVal(zoomX/readerView.getRttnMatrix().getScaleX());
			readerView.getRttnMatrix().getMatrix().postScale(attributes.getZoomVal(), attributes.getZoomVal(),attributes.getPointerNowX().floatValue(),attributes.getPointerNowY().floatValue());
			if(zoomToAdd<0f){
			readerView.getRttnMatrix().limitPanZoomOutAnim(attributes, (float) x);
						}
			readerView.postInvalidate();
			
	}
	
	/**
	 * Interruption only cuts a wait short; the remaining steps still run.
	 */
	public void run(){
		for(int i=0;i<numOfRepeatsTotal;i++){
			
			oneRun();
			try {
				synchronized (this) {
					wait(delay);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if(zoomToAdd<0f){
		attributes.setZoomVal(readerView.minZoom);
		
		readerView.getRttnMatrix().setZoom(attributes);
		readerView.getRttnMatrix().limitPan(attributes, false);
		
		} else if(zoomToAdd>0f && !readerView.getRttnMatrix().isPanningLocked()){
			attributes.setZoomVal(1f);
			readerView.getRttnMatrix().getMatrix().preScale(attributes.getZoomVal(), attributes.getZoomVal(), attributes.getPointerNowX().floatValue(), attributes.getPointerNowY().floatValue());
			readerView.getRttnMatrix().startBounceBack(attributes, false);
		}
		
		
		
		float dips = 1f;
		float dipInPx;
		dipInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				Ton.get().getCurrentActivity().getResources().getDisplayMetrics());
		// maxZoom becomes one dip in pixels, which equals the display density (2 on a density-2
		// screen), or 1.5 times that (3) after a zoom-in.
		if(zoomToAdd<0f){

		readerView.maxZoom =dipInPx;
		} else {
			readerView.maxZoom =dipInPx*1.5f;
		}
		StHandler.LISTEN_TO_EVENTS  =true;
		
		
		readerView.postInvalidate();
	}

}
