/*
 * A full-screen dialog that lists up to five option buttons built from OptionData entries, stacked
 * top to bottom in the order given. Each button's click goes to an OptionDialogLoginListener
 * holding that button's runnable, a click on the main layout goes to an
 * OptionDialogDismissListener, and Back starts animateDismiss, which slides the holder and passes
 * an OptionDialogCancelRunnable to the animation. allowTouchEvents is true from animateShow until
 * a dismissal starts, and a runnable set by setRunnableOnCancel runs only through
 * executeCancelRunnable.
 */
package com.valnomex.wl.global.option;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.library.R;

import unnamed.OptionDialogCancelRunnable;
import unnamed.OptionDialogDismissListener;
import unnamed.OptionDialogLoginListener;

public class OptionDialog extends Dialog
{
    private RelativeLayout mainLayout;
    private RelativeLayout animHolderLayout;
    private RelativeLayout contentHolder;
    private Runnable cancelRunnable;
    /**
     * The counter is raised before each button takes its id, so the first button gets 1101, the
     * second 1102, and so on.
     */
    private int idIncrementer = 1100;

    public boolean allowTouchEvents = false;

    /**
     * Null slots are skipped when the buttons are built, so a dialog may show fewer than five
     * options.
     */
    private OptionData[] optionActions = new OptionData[5];

    public OptionDialog(Activity activity, OptionData firstAction, OptionData secondAction, OptionData thirdAction, OptionData fourthAction, OptionData fifthAction)
    {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        //set arrays
        optionActions[0] = firstAction;
        optionActions[1] = secondAction;
        optionActions[2] = thirdAction;
        optionActions[3] = fourthAction;
        optionActions[4] = fifthAction;

        setContentView(R.layout.option_dialog);
        initStartupViews(activity);
        animateShow();
    }

    //========================================//

    private void addOptBtn(Context context, String title, Runnable runOnClick)
    {
        idIncrementer++;

        final OptionButton optionBtn = new OptionButton(context, null);
        optionBtn.setId(idIncrementer);
        optionBtn.setText(title);
        optionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * Sizes.get().getSizeMultiplier());
        optionBtn.setTypeface(Typeface.DEFAULT_BOLD);
        optionBtn.setTextColor(Color.parseColor("#444444"));
        optionBtn.setPadding(0, 0, 0, 0);
        optionBtn.setOnClickListener(getClickListenerButton(runOnClick));
        // The height is the text size plus 150 scaled pixels; with a multiplier of 1 the text is
        // 48 px and the row is 198 px tall.
        RelativeLayout.LayoutParams optParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(optionBtn.getTextSize() + 150 * Sizes.get().getSizeMultiplier()));
        // Every button but the first is placed below the one made just before it; because null
        // entries never take an id, ids stay consecutive and idIncrementer - 1 names the previous
        // button.
        if(idIncrementer > 1101)
        {
            optParam.addRule(RelativeLayout.BELOW, idIncrementer - 1);
        }
        contentHolder.addView(optionBtn, optParam);
    }


    public final void animateDismiss()
    {
        // The flag is cleared before the slide starts, so it already reads false while the dialog
        // animates out.
        allowTouchEvents = false;
        Runnable cancel = new OptionDialogCancelRunnable(this);
        StAnim.slideView(300, true, animHolderLayout, 0f, 0f, 0f, 1f, cancel);
    }

    public final void executeCancelRunnable()
    {
        if(cancelRunnable != null)
        {
            cancelRunnable.run();
        }
    }


    //--------------------------------------------------//

    private View.OnClickListener getClickListenerButton(Runnable runnable)
    {
        return new OptionDialogLoginListener(this, runnable);
    }

    private View.OnClickListener getClickListenerMainLayout()
    {
        return new OptionDialogDismissListener(this);
    }

    //==================================================//

    //inti the startup elements
    private void initStartupViews(Context context)
    {
        mainLayout = (RelativeLayout)findViewById(R.id.optionDialogMainLayout);
        mainLayout.setOnClickListener(getClickListenerMainLayout());

        animHolderLayout = (RelativeLayout)findViewById(R.id.optionDialogOptionHolder);

        contentHolder = (RelativeLayout)findViewById(R.id.optionDialogOptionHolderContent);
        // This clears whatever the layout file put in the holder, so only the buttons built here
        // remain.
        contentHolder.removeAllViews();

        //run through the array
        for(int i = 0; i < optionActions.length; i++)
        {
            if(optionActions[i] != null)
            {
                addOptBtn(context, optionActions[i].getTitle(), optionActions[i].getActionRun());
            }
        }
    }


    public void animateShow()
    {
        //dialog view
        show();
        allowTouchEvents = true;
    }

    @Override
    public void onBackPressed()
    {
        animateDismiss();
    }

    /**
     * Sets the runnable run by executeCancelRunnable().
     */
    public void setRunnableOnCancel(Runnable cancelRunnable)
    {
        this.cancelRunnable = cancelRunnable;
    }

    //---------------------------------------------//

    @Override
    public void show()
    {
        // The flag is set before super.show(), so it is in place when the window first appears and
        // keeps the status bar visible despite the fullscreen theme.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.show();
    }
}
