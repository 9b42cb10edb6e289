package unnamed;

import android.view.animation.Animation;

/**
 * Runs the runnable when the animation ends, skipping it when null; other events are ignored.
 */
public final class SafeRunAnimationListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public SafeRunAnimationListener(final Runnable r) 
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
