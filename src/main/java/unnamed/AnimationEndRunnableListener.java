/*
 * Adapts Animation.AnimationListener so that one Runnable, given at construction, runs when the
 * animation ends; start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

public final class AnimationEndRunnableListener implements Animation.AnimationListener 
{
	private final Runnable endAction;
	
	public AnimationEndRunnableListener(final Runnable r) 
	{
		endAction = r;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		endAction.run();
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}
