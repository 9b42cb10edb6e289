package unnamed;

import android.view.animation.Animation;

/**
 * Accepts a null runnable; only the end of the animation triggers it, start and repeat do nothing.
 */
public final class NullCheckedAnimationListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public NullCheckedAnimationListener(final Runnable r) 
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
