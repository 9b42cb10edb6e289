/*
 * Shows the xform_background_dialog layout as a full-screen dialog using the platform's
 * translucent, title-less theme.
 */
package com.valnomex.reader.xform;

import android.app.Dialog;
import android.content.Context;

import com.valnomex.wl.library.R;

public class XformBackgroundDialog extends Dialog {

    public XformBackgroundDialog(final Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.xform_background_dialog);
    }
}
