/*
 * Static helpers that build Android view animations (fades, and slides measured in the view's own
 * size, its parent's size or absolute pixels) and either start them on the given view or return
 * them unstarted. Most use a DecelerateInterpolator with factor 0.3, which follows 1-(1-t)^0.6. No
 * method changes the view's layout or sets fill-after, so each view is drawn at its laid-out place
 * and opacity once its animation ends. Some methods attach a listener built from a Runnable or
 * from the view before starting.
 */
package com.valnomex.reader.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.valnomex.reader.view.ReaderView;

import unnamed.AnimationEndRunnableListener;
import unnamed.OptionalAnimationEndListener;
import unnamed.HideOnAnimationEndListener;
import unnamed.SetDrawableOnAnimationEndListener;

public class StAnim {
	

	/**
	 * Returns a one-second fade-in without starting it. Factor 10 gives 1-(1-t)^20, so at t=0.1
	 * (100 ms) alpha is already about 0.88 and the rest of the second is a slow tail.
	 */
	public static Animation animTestz(){
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f );
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(10.0f );
		fadeIn.setInterpolator(decelerateInterpolator);
		fadeIn.setDuration(1000);
		return fadeIn;
	}
	
	/**
	 * Fades the view from transparent to opaque over duration ms. With factor 0.3, alpha lags at
	 * first: halfway through it is about 1-0.5^0.6 ≈ 0.34, and then it speeds up toward 1.
	 */
	public static void fadeIn(View o, long duration){
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f );
		fadeIn.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f );
		fadeIn.setInterpolator(decelerateInterpolator);
		o.startAnimation(fadeIn);
	}
	
	/**
	 * Same curve as fadeIn, with a listener built from r attached before startAnimation.
	 */
	public static void fadeInWithRunnable(View o, long duration, Runnable r){
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f );
		fadeIn.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f );
		fadeIn.setInterpolator(decelerateInterpolator);
		fadeIn.setAnimationListener(new OptionalAnimationEndListener(r));
		o.startAnimation(fadeIn);
	}
	
	public static void fadeInWithRunnableDelay(View o, long duration, Runnable r, int delayMilli){
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f );
		fadeIn.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f );
		fadeIn.setInterpolator(decelerateInterpolator);
		// delayMilli ms pass before the fade begins, and duration counts only after that offset,
		// so the whole run takes delayMilli plus duration.
		fadeIn.setStartOffset(delayMilli);
		fadeIn.setAnimationListener(new OptionalAnimationEndListener(r));
		o.startAnimation(fadeIn);
	}
	
	public static void fadeOut(View o, long duration){
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		fadeOut.setInterpolator(decelerateInterpolator);
		o.startAnimation(fadeOut);
	}
	
	/**
	 * No interpolator is set, so the animation's default curve applies instead of the 0.3
	 * deceleration used by the other fades.
	 */
	public static void fadeOutDialog(View o, long duration){
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(duration);
		o.startAnimation(fadeOut);
	}
	
	public static void fadeOutWithRunnable(View o, long duration,Runnable r){
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		fadeOut.setInterpolator(decelerateInterpolator);
		fadeOut.setAnimationListener(new OptionalAnimationEndListener(r));
		o.startAnimation(fadeOut);
	}
	
	public static void fadeOutWithRunnableDelay(View o, long duration,Runnable r, int delayMilli){
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		fadeOut.setInterpolator(decelerateInterpolator);
		fadeOut.setStartOffset(delayMilli);
		fadeOut.setAnimationListener(new OptionalAnimationEndListener(r));
		o.startAnimation(fadeOut);
	}
	
	/**
	 * Alpha runs from startValue to endValue, where 0 is transparent and 1 is opaque; for example
	 * 1.0 to 0.5 dims the view to half.
	 */
	public static void fadeView(View o, long duration,float startValue,float endValue){
		AlphaAnimation fadeOut = new AlphaAnimation(startValue,endValue);
		fadeOut.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		fadeOut.setInterpolator(decelerateInterpolator);
		o.startAnimation(fadeOut);
	}
	
	/**
	 * Waits startP ms, then fades out over duration ms. The listener is built from the view
	 * itself, the only fade here that hands the view to its listener.
	 */
	public static void pageNumberFadeOut(View o, long duration,long startP){
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setStartOffset(startP);
		fadeOut.setDuration(duration);
		
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		fadeOut.setInterpolator(decelerateInterpolator);
		fadeOut.setAnimationListener(new HideOnAnimationEndListener(o));
		o.startAnimation(fadeOut);
	}
	
	public static void setLayoutAnim_slidedownfromtop(ReaderView readerView, int id, Context ctx,float num,float num2) {

		 AnimationSet set = new AnimationSet(true);
		 Animation slide = null;
		 
		 // Only X moves: from the view's place to 1.4 of its own widths to the right, so a 1000 px
		 // wide view ends 1400 px right. Both Y values are 0, and the duration is a fixed 400 ms.
		 slide = new TranslateAnimation(

                 Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                 
                 1.4f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                 0.0f); 

		 slide.setDuration(400);
		 set.addAnimation(slide);

		 // The listener goes on the set rather than on the slide, so it fires when the set as a
		 // whole ends.
		 set.setAnimationListener(new SetDrawableOnAnimationEndListener(readerView, id));

		 readerView.startAnimation(set);
  
	}
	
	
	
	public static void slideInFromBottom(View v, long duration) {

		Animation slide = null;
		// Starts one of its own heights below its place (Y from 1.0 to 0.0 of self) and slides up
		// into it.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,

		0.0f, Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,
		0.0f); 
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		slide.setInterpolator(decelerateInterpolator);
		v.startAnimation(slide);
	}

	public static void slideInFromTop(View v, long duration) {
		Animation slide = null;
		// Mirror of slideInFromBottom: starts one own height above (Y from -1.0) and slides down
		// into place.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,

		0.0f, Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF,
		0.0f); 
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		slide.setInterpolator(decelerateInterpolator);
		v.startAnimation(slide);
	}
	
	/**
	 * Offsets are relative to the parent, so the distance depends on the parent's width, not the
	 * view's: in a 1080 px parent the view starts 1512 px off its place.
	 */
	public static void slideInHoriz(int duration, View v, boolean right, Runnable r){
		
		Animation slide = null;
		if(right){
		
		// duration is in ms. The start is 1.4 parent widths to the right, or to the
		// left when right is false.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_PARENT, 1.4f,Animation.RELATIVE_TO_PARENT,

		0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
		0.0f); 
		} else {
			slide = new TranslateAnimation(

			Animation.RELATIVE_TO_PARENT, -1.4f,Animation.RELATIVE_TO_PARENT,

			0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
			0.0f); 
		}
		
		slide.setDuration(duration);
		slide.setAnimationListener(new OptionalAnimationEndListener(r));
		v.startAnimation(slide);
		
	}

	public static void slideOutFromBottom(View v, long duration) {
		Animation slide = null;
		// Slides down by exactly its own height; with no fill-after it is drawn back in place when
		// the animation ends.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,

		0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
		1.0f); 
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		slide.setInterpolator(decelerateInterpolator);
		v.startAnimation(slide);
	}
	

	public static void slideOutFromBottomFinishedCallback(View o, long duration, Runnable r){
		// Y ends 200 absolute pixels below, so the distance does not scale with the view, its
		// parent or screen density. The X values and the start Y are 0.
		Animation slide = new TranslateAnimation(
				
                Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
                0.0f, 
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, 200);
		
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		slide.setInterpolator(decelerateInterpolator);
		// Uses AnimationEndRunnableListener, a different class from the
		// OptionalAnimationEndListener used by the other Runnable methods.
		slide.setAnimationListener(new AnimationEndRunnableListener(r));
		o.startAnimation(slide);
	}
	
	public static void slideOutFromBottomTest(View o, long duration){
		// Same shape as slideOutFromBottomFinishedCallback but moves 126 px with factor 0.8
		// (1-(1-t)^1.6), which starts fast and eases near the end, and has no listener.
		Animation slide = new TranslateAnimation(
				
                Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.ABSOLUTE, 126);
		
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.8f);
		slide.setInterpolator(decelerateInterpolator);
		o.startAnimation(slide);
	}
	

	public static void slideOutFromTop(View v, long duration) {
		Animation slide = null;
		// Slides up by its own height.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,

		0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
		-1.0f); 
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		slide.setInterpolator(decelerateInterpolator);
		v.startAnimation(slide);
	}
	
	public static void slideOutFromTopDialog(View v, long duration) {
		Animation slide = null;
		// Slides up by the parent's height, so the distance is the parent's height whatever the
		// view's own size.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,

		0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
		-1.0f); 
		slide.setDuration(duration);
		DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.3f);
		slide.setInterpolator(decelerateInterpolator);
		v.startAnimation(slide);
	}
	
	public static void slideOutFromTopDialogAndFade(View v, long duration) {

        // true makes the set's interpolator shared by both children, so the slide and the fade
        // follow the same 0.3 curve and stay in step.
        AnimationSet set=new AnimationSet(true);
        

        set.setInterpolator(new DecelerateInterpolator(0.3f)); 

        Animation slide = new TranslateAnimation(

                 Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,

                 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
                 -1.0f); 

        // Both children have the same duration and end together; at half time the view is about
        // 34% of the parent height up and alpha is about 0.66.
        slide.setDuration(duration);
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(duration);

        set.addAnimation(slide);

        set.addAnimation(fade);

        v.startAnimation(set);
	}
	

	/**
	 * With a 1080 px parent the view ends 1512 px from its place; note the flag is left here, and
	 * true sends it leftward.
	 */
	public static void slideOutHoriz(int duration, View v, boolean left, Runnable r){
		Animation slide = null;
		if(left){
		
			

		// When left is true the view ends 1.4 parent widths to the left, otherwise 1.4 to the
		// right. duration is in ms.
		slide = new TranslateAnimation(

		Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,

		-1.4f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
		0.0f); 
		} else {
			
			slide = new TranslateAnimation(

			Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,

			1.4f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
			0.0f); 
		}
		
		slide.setDuration(duration);

		slide.setAnimationListener(new OptionalAnimationEndListener(r));
		v.startAnimation(slide);
	}

	/**
	 * Returns an unstarted 600 ms slide to 1.4 own widths left, with the default interpolator; the
	 * caller starts it and may adjust it first.
	 */
	public static Animation slideOutLeftAnim(){
		Animation slide = new TranslateAnimation(

                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,

                -1.4f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                0.0f);
		slide.setDuration(600);
		return slide;
	}
	
	/**
	 * Mirror of slideOutLeftAnim: 1.4 own widths to the right in 600 ms, unstarted.
	 */
	public static Animation slideOutRightAnim(){
		
		Animation slide = new TranslateAnimation(

                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                    1.4f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                    0.0f);  
		slide.setDuration(600);
		return slide;
		
	}
}
