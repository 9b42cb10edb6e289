package unnamed;

import android.view.animation.Animation;

/**
 * Only the animation end matters here, and a null runnable makes even that a no-op.
 */
public final class NullSafeAnimationListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public NullSafeAnimationListener(final Runnable r) 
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
