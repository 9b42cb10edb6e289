/*
 * Shows the spread grid as a full-screen translucent dialog laid over the fullspreadpreview
 * layout. The back key hides the dialog through Ton.get() instead of using the dialog's own
 * cancel.
 */
package com.valnomex.reader.view.overlay.top.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.DialogCloseClickListener;

public class FullPageSpreadPreviewDialog extends Dialog {

	public FullPageSpreadPreviewDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		setContentView(R.layout.fullspreadpreview);
		
		FullPageSpreadGrid spreadGrid = new FullPageSpreadGrid(Ton.get().getCurrentActivity(), null);
		
		spreadGrid.setColumnWidth((int) (558 * Sizes.get().getSizeMultiplier()));
		// With AUTO_FIT and stretching, a 2000 pixel width at a multiplier of 1 fits three 558
		// pixel columns, because 3×558 + 2×60 = 1794, and the spare 206 pixels widen those
		// columns.
		spreadGrid.setNumColumns(GridView.AUTO_FIT);

		spreadGrid.setHorizontalSpacing((int) (60 * Sizes.get().getSizeMultiplier()));
		spreadGrid.setVerticalSpacing((int) (30 * Sizes.get().getSizeMultiplier()));
		spreadGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		spreadGrid.setGravity(android.view.Gravity.CENTER);
		
		// addContentView adds the grid on top of the layout from setContentView instead of
		// replacing it.
		addContentView(spreadGrid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

		// make the close button of the spread preview dialog invisible,
		// so the user can close the spread preview with the back button only
		Button dialogCloseButton = (Button) this.findViewById(R.id.dialogCloseButton);
		dialogCloseButton.setOnClickListener(getSpreadPreviewButtonClickListener());
		dialogCloseButton.setVisibility(View.INVISIBLE);
	}
	
	private View.OnClickListener getSpreadPreviewButtonClickListener() {
		return new DialogCloseClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default cancel does not run, and closing depends on this
		// call.
		Ton.get().hideFullPageSpreadPreview(true);
	}

}
