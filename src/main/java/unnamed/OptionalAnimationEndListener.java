/*
 * Animation listener that runs a given Runnable when the animation ends, and accepts null to mean
 * no action; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

public final class OptionalAnimationEndListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public OptionalAnimationEndListener(final Runnable r) 
	{
		endAction = r;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		if (endAction != null) {
			endAction.run();
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}
