/*
 * Animation listener that, when the animation ends, loads a drawable by resource id from the
 * reader view's resources and sets it as that view's image; start and repeat events do nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.valnomex.reader.view.ReaderView;

public final class SetDrawableOnAnimationEndListener implements Animation.AnimationListener 
{
	private final ReaderView readerView;
	private final int drawableResId;
	
	public SetDrawableOnAnimationEndListener(final ReaderView readerView, final int drawableResId) 
	{
		this.readerView = readerView;
		this.drawableResId = drawableResId;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		// The drawable is looked up at each end event rather than at construction, so it comes
		// from the view's resources as they are at that time.
		final Drawable drawable = readerView.getResources().getDrawable(drawableResId);
		readerView.setImageDrawable(drawable);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}
