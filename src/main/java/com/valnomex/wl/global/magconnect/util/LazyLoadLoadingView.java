/*
 * A full-size layout that centers a SpinnerImageView and, once a message is set, puts a line of
 * text just above it. Callers start and stop the spinner through startAnim and stopAnim. The
 * message view is built on the first setMessageText call and reused after that.
 */
package com.valnomex.wl.global.magconnect.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.global.ViewGenerator;

import unnamed.LazyLoadingClickListener;

public class LazyLoadLoadingView extends RelativeLayout
{
    private SpinnerImageView animSpinner;
    private TextView messageText = null;

    public LazyLoadLoadingView(Context cont, AttributeSet attrs)
    {
        super(cont, attrs);
        initView(cont);
    }

    ////---------------------- VIEW METHODS ----------------------////

    private View.OnClickListener getOnClickListener()
    {
        return new LazyLoadingClickListener(this);
    }

    //==========================================//

    //init the layout
    private void initView(Context cont)
    {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setNoBg();

        animSpinner = new SpinnerImageView(cont, null);
        // The spinner needs an id because the message text is placed with an ABOVE rule that
        // refers to it.
        animSpinner.setId(66755);
        RelativeLayout.LayoutParams animParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        animParam.addRule(CENTER_IN_PARENT);
        addView(animSpinner, animParam);

        setOnClickListener(getOnClickListener()); //block motion events to the views behind the LoadingView
    }


    ////---------------------- ANIMATION ----------------------////

    public void setMessageText(String message)
    {
        // The text view is built lazily, so the layout has no text until the first call, and later
        // calls only change the text; the default text is overwritten at once by the message.
        if(messageText == null)
        {
            messageText = ViewGenerator.genTextView(getContext(), 661166, 20, "Loading...", "#ffffff", false, false);
            messageText.setGravity(Gravity.CENTER);
            messageText.setPadding(40, 0, 40, 20);
            LayoutParams txtParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtParam.addRule(ABOVE, animSpinner.getId());
            txtParam.addRule(CENTER_HORIZONTAL);
            addView(messageText, txtParam);
        }

        messageText.setText(message);
    }


    //===========================================//

    public void setNoBg()
    {
        setBackgroundDrawable(null);
    }

    public void startAnim()
    {
        // Zero hides the spinner's percent label, so only the rotating image shows.
        animSpinner.startAnim(0);
    }

    public void stopAnim()
    {
        animSpinner.stopAnim();
    }

}
