/*
 * Animation listener that makes a given view INVISIBLE when the animation ends, so the view keeps
 * its layout space; start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationEndListener implements Animation.AnimationListener 
{
	private final View view;
	
	public HideOnAnimationEndListener(final View view) 
	{
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}
