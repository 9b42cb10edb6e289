/*
 * Click listener that does nothing; the loading view passed in is not kept.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.magconnect.util.LazyLoadLoadingView;

public final class LazyLoadingClickListener implements View.OnClickListener {
    public LazyLoadingClickListener(LazyLoadLoadingView loadingView) {
    }

    public final void onClick(View view) {
    }
}
