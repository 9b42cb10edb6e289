package com.valnomex.wl.global;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import unnamed.RunnableAnimationListener;

/**
 * Utility class containing view animations.
 */
public class StAnim {
	
	/**
	 * Animates the fading of any view from one opacity to another, over a set duration (ms).<p>
	 * Call only from the UiThread
	 * 
	 * @param v View to be animated.
	 * @param durationMillis Duration of animation, in milliseconds.
	 * @param fromAlpha Opacity to start from [0 - f -> 1 - t].
	 * @param toAlpha Opacity to finish on [0 - f -> 1 - t].
	 * @param finishedRunnable Runnable to be executed on finish, can be null.
	 */
	public static void fadeView(View v, long durationMillis, float fromAlpha, float toAlpha, Runnable finishedRunnable) {
		AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
		a.setDuration(durationMillis);
		a.setInterpolator(new AccelerateInterpolator(1.5f));
		a.setAnimationListener(new RunnableAnimationListener(finishedRunnable));
		v.startAnimation(a);
	}

	public static void pulseView(View v, long durationMillis, float fromAlpha, float toAlpha, Runnable finishedRunnable) {
		AnimationSet as = new AnimationSet(true);

		AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
		a.setDuration(durationMillis);
		as.addAnimation(a);

		a = new AlphaAnimation(toAlpha, fromAlpha);
		a.setDuration(durationMillis);
		a.setStartOffset(durationMillis);

		as.addAnimation(a);
        as.setRepeatCount(Animation.INFINITE);
		as.setInterpolator(new LinearInterpolator());

        v.startAnimation(as);
	}

    public static void rotateView(View v, long durationMillis, float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        anim.setDuration(durationMillis);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        v.startAnimation(anim);
    }


    /**
	 * Animates a slide and fade of any view from point A to point B, animating the fade over the same time.<p>
	 * Call only from the UiThread
	 * 
	 * @param v View to be animated.
	 * @param runner Runnable to be executed on finish.
	 * @param speed Duration of the animation, in milliseconds.
	 * @param inOrOut Is true to accelerate, false to decelerate.
	 * @param x0 Starting X value, relative to the parent
	 * @param x1 Finishing X value, relative to the parent
	 * @param y0 Starting Y value, relative to the parent
	 * @param y1 Finishing Y value, relative to the parent
	 * @param fromAlpha Opacity to start from [0 - f -> 1 - t].
	 * @param toAlpha Opacity to finish on [0 - f -> 1 - t].
	 */
	public static void slideAndFadeView(View v,
			Runnable runner,
			int speed,
			boolean inOrOut,
			float x0,
			float x1,
			float y0,
			float y1,
			float fromAlpha,
			float toAlpha)
	{
		AnimationSet as = new AnimationSet(true);
		TranslateAnimation pan = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x0, Animation.RELATIVE_TO_PARENT, x1, Animation.RELATIVE_TO_PARENT, y0, Animation.RELATIVE_TO_PARENT, y1);
		as.addAnimation(pan);
		AlphaAnimation fade = new AlphaAnimation(fromAlpha, toAlpha);
		as.addAnimation(fade);
		as.setDuration(speed);
		if(inOrOut)
			as.setInterpolator(new AccelerateInterpolator(1.5f));
		else
			as.setInterpolator(new DecelerateInterpolator(1.5f));
		as.setAnimationListener(new RunnableAnimationListener(runner));
		v.startAnimation(as);
	}
	
	public static void slideInHoriz(int speed, View v, boolean left, Runnable runner) {
		TranslateAnimation pan;
		if(left)
			pan = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT,
					1.4f,
					Animation.RELATIVE_TO_PARENT,
					0f,
					Animation.RELATIVE_TO_PARENT,
					0f,
					Animation.RELATIVE_TO_PARENT,
					0f
			);
		else
			pan = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT,
					-1.4f,
					Animation.RELATIVE_TO_PARENT,
					0f,
					Animation.RELATIVE_TO_PARENT,
					0f,
					Animation.RELATIVE_TO_PARENT,
					0f
			);
		pan.setDuration(speed);
		pan.setAnimationListener(new RunnableAnimationListener(runner));
		v.startAnimation(pan);
	}
	
	public static void slideOutHoriz(int speed, View v, boolean left, Runnable runner) {
		TranslateAnimation pan;
		if(left)
			pan = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT,
					0.f,
					Animation.RELATIVE_TO_PARENT,
					-1.f,
					Animation.RELATIVE_TO_PARENT,
					0f,
					Animation.RELATIVE_TO_PARENT,
					0.f
			);
		else
			pan = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT,
					0.f,
					Animation.RELATIVE_TO_PARENT,
					1.f,
					Animation.RELATIVE_TO_PARENT,
					0f,
					Animation.RELATIVE_TO_PARENT,
					0.f
			);
		pan.setDuration(speed);
		pan.setAnimationListener(new RunnableAnimationListener(runner));
		v.startAnimation(pan);
	}

	public static void slideView(int speed, boolean inOrOut, View v,
			float sideStart, float sideEnd, float heightStart, float heightEnd, Runnable finishedRunnable) {
		TranslateAnimation pan;
		pan = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,
				sideStart,
				Animation.RELATIVE_TO_PARENT,
				sideEnd,
				Animation.RELATIVE_TO_PARENT,
				heightStart,
				Animation.RELATIVE_TO_PARENT,
				heightEnd
		);
		
		pan.setDuration(speed);
		if(inOrOut)
			pan.setInterpolator(new AccelerateInterpolator(2.f));
		else pan.setInterpolator(new DecelerateInterpolator(1.f));
		pan.setAnimationListener(new RunnableAnimationListener(finishedRunnable));
		v.startAnimation(pan);
	}
}
