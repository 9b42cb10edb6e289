/*
 * A Button with the option selector background and a fixed height of 80 pixels, used for each row
 * of OptionDialog.
 */
package com.valnomex.wl.global.option;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.valnomex.wl.library.R;

public class OptionButton extends Button
{
    public OptionButton(Context con, AttributeSet attr)
    {
        super(con, attr);

        setBackgroundResource(R.drawable.selector_option_btn);
        setHeight(80);
    }

}
