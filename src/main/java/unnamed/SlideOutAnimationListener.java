package unnamed;

import android.view.animation.Animation;

/**
 * Runs the given runnable when the animation ends. A null runnable is allowed and does nothing.
 */
public final class SlideOutAnimationListener implements Animation.AnimationListener {
    private final Runnable onEnd;

    public SlideOutAnimationListener(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        if(this.onEnd != null) {
            this.onEnd.run();
        }
    }
}
