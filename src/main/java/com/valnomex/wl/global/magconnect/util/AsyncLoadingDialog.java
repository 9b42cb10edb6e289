/*
 * Shows a full-window loading dialog with a spinning indicator and a message, then hands this
 * dialog and the caller's callback, wrapped in a LoadingDialogAsyncWrapper, to a new
 * ObjectAsyncTask. The dialog closes through dismissLoadDialog, or through cancelLoadDialog, which
 * also raises cancelClicked so code holding the dialog can tell a user cancel from a normal
 * finish.
 */
package com.valnomex.wl.global.magconnect.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.async.ObjectAsyncTask.ObjectAsyncTaskInterface;

import unnamed.LoadingDialogAsyncWrapper;
import unnamed.LoadingDialogCancelListener;

public class AsyncLoadingDialog extends Dialog
{
    private LazyLoadLoadingView loadingView;
    /**
     * Set only by cancelLoadDialog; it stays false when the dialog closes through
     * dismissLoadDialog alone.
     */
    public boolean cancelClicked = false;


    public AsyncLoadingDialog(Activity context, int screenSIZE, String title, ObjectAsyncTaskInterface callback)
    {
        super(context, screenSIZE);

        loadingView = new LazyLoadLoadingView(context, null);
        loadingView.setBackgroundColor(Color.parseColor("#cc000000"));
        loadingView.startAnim();
        // This replaces the click listener the view installs on itself, since a view keeps only
        // one.
        loadingView.setOnClickListener(getLoadingClickListener());
        loadingView.setMessageText(title);
        setContentView(loadingView);
        StAnim.fadeView(loadingView, 300L, 0f, 1f, null);
        // The dialog is shown before the task is created, so it is already on screen when the work
        // starts.
        show();

        LoadingDialogAsyncWrapper asyncWrapper = new LoadingDialogAsyncWrapper(this, callback);
        new ObjectAsyncTask(asyncWrapper, null, true);
    }

    private View.OnClickListener getLoadingClickListener()
    {
        return new LoadingDialogCancelListener(this);
    }

    //======================================//

    public final void cancelLoadDialog()
    {
        cancelClicked = true;
        dismissLoadDialog();
    }

    public final void dismissLoadDialog()
    {
        loadingView.stopAnim();
        dismiss();
    }

    @Override
    public void onBackPressed()
    {
        cancelLoadDialog();
    }

    public static final int SCREEN_NORMAL = android.R.style.Theme_Translucent_NoTitleBar;
    public static final int SCREEN_FULL = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
}
