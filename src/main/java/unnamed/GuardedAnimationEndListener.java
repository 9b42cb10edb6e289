package unnamed;

import android.view.animation.Animation;

/**
 * The end action is optional: with a null runnable the animation end is simply ignored.
 */
public final class GuardedAnimationEndListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public GuardedAnimationEndListener(final Runnable r) 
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
