/*
 * Rebuilds the activity's root RelativeLayout. It drops the last child, then adds the toolbar
 * pinned to the top, the bottom holder at full size, and the top holder sized to its content.
 * Later children draw over earlier ones, so the top holder sits above the bottom one.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.valnomex.wl.global.Sizes;

final class LayoutRearranger implements Runnable {
    private AppStartupTask task;
    private final RelativeLayout layout;

    LayoutRearranger(AppStartupTask task, RelativeLayout layout) {
        this.task = task;
        this.layout = layout;
    }

    public final void run() {
        this.layout.removeViewAt(this.layout.getChildCount() - 1);
        // The toolbar height scales with the screen: with a multiplier of 1.5 it is 198 pixels,
        // truncated to int.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (132 * Sizes.get().getSizeMultiplier()));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.layout.addView(this.task.activity.toolbar, params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Both holders are placed below the view whose id is 1.
        params.addRule(RelativeLayout.BELOW, 1);
        this.layout.addView(this.task.activity.viewHolderBottom, params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 1);
        this.layout.addView(this.task.activity.viewHolderTop, params);
    }
}
