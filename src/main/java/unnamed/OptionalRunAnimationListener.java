package unnamed;

import android.view.animation.Animation;

/**
 * A null runnable is allowed; the animation end then does nothing, and start and repeat are
 * ignored.
 */
public final class OptionalRunAnimationListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public OptionalRunAnimationListener(final Runnable r) 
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
