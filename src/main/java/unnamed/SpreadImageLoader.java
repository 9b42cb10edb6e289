package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.view.overlay.bottom.SpreadPreviewDrawable;
import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;

/**
 * Background part of a spread preview load: reads the thumbnails of the left and the right page
 * and puts them into the drawable the view had when the load was requested.
 */
public final class SpreadImageLoader implements Runnable {
	
	private final SpreadPreviewView view;
	private final SpreadPreviewDrawable drawable;
	private final int leftPageIndex;
	
	public SpreadImageLoader(SpreadPreviewView view, int leftPageIndex) {
		this.view = view;
		this.drawable = view.spreadDrawable;
		this.leftPageIndex = leftPageIndex;
	}
	
	private BitmapDrawable loadThumb(int page) {
		Bitmap bitmap = SdStorageScramble.getScaledBitmap(
				SdStorageScramble.getMagThumbImgPath(view.magId, String.valueOf(page)), view.totW, view.totH, true);
		return bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
	}
	
	@Override
	public final void run() {
		BitmapDrawable left = loadThumb(leftPageIndex);
		BitmapDrawable right = loadThumb(leftPageIndex + 1);
		drawable.initLeftAndRightDrawables(left, right, view.totW, view.totH, 0);
		// Page 0 has no left page; any other missing thumbnail is still to be downloaded, so a
		// forced reload will try again.
		view.nullImgData = right == null || (left == null && leftPageIndex > 0);
	}
}
