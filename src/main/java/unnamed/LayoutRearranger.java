package unnamed;

import android.widget.RelativeLayout;

import com.valnomex.wl.global.Sizes;

/**
 * Puts the toolbar at the top and both view holders below the view with id 1, replacing the
 * layout's last child.
 */
final class LayoutRearranger implements Runnable {
    private AppStartupTask task;
    private final RelativeLayout layout;

    LayoutRearranger(AppStartupTask task, RelativeLayout layout) {
        this.task = task;
        this.layout = layout;
    }

    public final void run() {
        // Drops the current last child, so the layout must hold at least one child.
        this.layout.removeViewAt(this.layout.getChildCount() - 1);
        // The toolbar height scales with the size multiplier, e.g. 132 * 1.5 = 198 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) ((float) 132 * Sizes.get().getSizeMultiplier()));
        params.addRule(10);
        this.layout.addView(this.task.activity.toolbar, params);
        params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(3, 1);
        this.layout.addView(this.task.activity.viewHolderBottom, params);
        params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(3, 1);
        // The top holder is added last, so it draws above the bottom holder.
        this.layout.addView(this.task.activity.viewHolderTop, params);
    }
}
