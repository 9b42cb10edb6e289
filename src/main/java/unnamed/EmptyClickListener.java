/*
 * Click listener that does nothing, so a click on its view has no effect.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.MainActivityBase;

public final class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(MainActivityBase activity) {
    }

    public final void onClick(View view) {
    }
}
