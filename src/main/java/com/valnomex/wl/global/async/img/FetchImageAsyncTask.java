/*
 * Fetches an image by URL from the file cache, downloads it into the cache first when it is
 * missing and downloads are allowed, and scales it on a worker thread into a BitmapDrawable.
 * Launch is left to ImageAsyncTaskStack: the constructor queues the task, the stack executes it
 * when a slot is free, and onPostExecute or onCancelled gives the slot back. The wanted width and
 * height pick one of four paths: -5 for either side keeps the aspect ratio, two positive sides
 * scale to both, and any other values load the image without scaling here. The result, or null,
 * reaches the listener together with the URL.
 */
package com.valnomex.wl.global.async.img;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.valnomex.datainterface.api.http.FailSafeHttp;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

public class FetchImageAsyncTask extends AsyncTask<Void, Void, BitmapDrawable> {

	public interface PostExecutionInterface {

		abstract void onPostExecute(BitmapDrawable cashBitmap, String currUrl);
	}

	private String urlToImage;
	private int wantedImageWidth;
	private int wantedImageHeight;
	private boolean wantedImageFilter;
	private PostExecutionInterface postExecInterface = null;
	/**
	 * When true, a cache miss triggers a download into the cache and a second cache read.
	 */
	private boolean tryDl;
	/**
	 * When true, the download uses cacheFSadvanced, which also sends the token from Ton; otherwise
	 * it uses cacheFScloudFront.
	 */
	private boolean loadFromValnomex;
	private static final String TAG = "FetchImageAsyncTask";

	public FetchImageAsyncTask(PostExecutionInterface postExecInterface, String urlToImage, int wantedImageWidth, int wantedImageHeight, boolean wantedImageFilter, boolean tryDl, boolean loadFromValnomex, boolean addPkeyCUstomerToVarString, int stackIndex) {
		this.postExecInterface = postExecInterface;
		this.urlToImage = urlToImage;
		this.wantedImageWidth = wantedImageWidth;
		this.wantedImageHeight = wantedImageHeight;
		this.wantedImageFilter = wantedImageFilter;
		this.tryDl = tryDl;
		this.loadFromValnomex = loadFromValnomex;
		// Queued last, after all fields are set, since queuing may launch the fetch at once;
		// stackIndex -1 appends, and 0 puts it ahead of all queued fetches.
		ImageAsyncTaskStack.addTaskToStack(stackIndex, this);
	}

	/**
	 * Returns the URL unchanged, so each download call gets the same URL for both arguments.
	 */
	private String getPrependCdnUrl() {
		return this.urlToImage;
	}
	
	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		BitmapDrawable result = null;
		Bitmap b = null;
		// -5 as width or height: derive that side from the image's aspect ratio
		if (wantedImageWidth == -5) {
			b = FileCache.bitmapFromCache(urlToImage);
			if (b == null && tryDl) {
				try {
					if (loadFromValnomex)
						FailSafeHttp.cacheFSadvanced(urlToImage, getPrependCdnUrl(), Ton.get().getTokenUid(), null);
					else {
						FailSafeHttp.cacheFScloudFront(urlToImage, getPrependCdnUrl());
					}
					// If the download left nothing in the cache, b stays null and the task returns
					// null.
					b = FileCache.bitmapFromCache(urlToImage);
				} catch (Exception e) {
					// Download and cache errors are only logged, so the listener simply receives
					// null.
					StLog.log(TAG,"FetchImageAsyncTask Exception: " + e.getMessage());
				}
			}
			if (b != null) {
				double height = b.getHeight();
				double width = b.getWidth();
				double scale = height / width;
				// Example: a source 400 wide and 300 high gives scale 0.75, so a wanted height of
				// 150 yields width 150 / 0.75 = 200; the cast truncates any fraction.
				wantedImageWidth = (int) (wantedImageHeight / scale);
				result = new BitmapDrawable(Bitmap.createScaledBitmap(b,
						wantedImageWidth, wantedImageHeight, wantedImageFilter));
				// Only the scaled copy is kept, so the source is freed at once, unless it already had
				// the wanted size and so is the copy itself.
				if (result.getBitmap() != b) b.recycle();
				b = null;
				System.gc();
			}
		} else if (wantedImageHeight == -5) {
			b = FileCache.bitmapFromCache(urlToImage);
			if (b == null && tryDl) {
				try {
					if (loadFromValnomex) 
						FailSafeHttp.cacheFSadvanced(urlToImage, getPrependCdnUrl(), Ton.get().getTokenUid(), null);
					else 		
						FailSafeHttp.cacheFScloudFront(urlToImage, getPrependCdnUrl());
					b = FileCache.bitmapFromCache(urlToImage);
				} catch (Exception e) {
					StLog.log(TAG,"FetchImageAsyncTask Exception: " + e.getMessage());
				}
			}
			if (b != null) {
				double height = b.getHeight();
				double width = b.getWidth();
				double scale = width / height;
				// Example: a source 400 wide and 300 high gives scale 1.33, so a wanted width of
				// 200 yields height 150.
				wantedImageHeight = (int) (wantedImageWidth / scale);
				result = new BitmapDrawable(Bitmap.createScaledBitmap(b,
						wantedImageWidth, wantedImageHeight, wantedImageFilter));
				if (result.getBitmap() != b) b.recycle();
				b = null;
				System.gc();
			}
		} else if (wantedImageWidth > 0 && wantedImageHeight > 0) {
			b = FileCache.scaledBitmapFromCache(urlToImage, wantedImageWidth,
					wantedImageHeight, wantedImageFilter);
			if (b != null) {
				result = new BitmapDrawable(b);
			} else if (tryDl) {
				try {
					if (loadFromValnomex) 
						FailSafeHttp.cacheFSadvanced(urlToImage, getPrependCdnUrl(), Ton.get().getTokenUid(), null);
					else 
						FailSafeHttp.cacheFScloudFront(urlToImage, getPrependCdnUrl());
					
					b = FileCache.scaledBitmapFromCache(urlToImage, wantedImageWidth, wantedImageHeight, wantedImageFilter);
					if (b != null) result = new BitmapDrawable(b);
				} catch (Exception e) {
					StLog.log(TAG,"FetchImageAsyncTask Exception: " + e.getMessage());
				}
			}
		} else {
			// Reached for any other sizes, such as 0 or -1, and no scaling is done in this branch.
			result = FileCache.bitmapDrawableFromCache(urlToImage);
			if (result == null && tryDl) {
				try {
					if (loadFromValnomex)
						FailSafeHttp.cacheFSadvanced(urlToImage, getPrependCdnUrl(), Ton.get().getTokenUid(), null);
					else 
						FailSafeHttp.cacheFScloudFront(urlToImage, getPrependCdnUrl());
					
					result = FileCache.bitmapDrawableFromCache(urlToImage);
				} catch (Exception e) {
					StLog.log(TAG,"FetchImageAsyncTask Exception: " + e.getMessage());
				}
			}
		}

		return result;
	}
	
	/**
	 * decrements tasks active in stack
	 * forwards the cashBitmap to the postExecInterface.onPostExecute()
	 * @param cashBitmap
	 */
	protected void onPostExecute(final BitmapDrawable cashBitmap) {
		// The slot is freed before the listener runs, so the next queued fetch starts even if the
		// listener throws; such exceptions are only logged.
		ImageAsyncTaskStack.decrementTasksActive();
		try {
			postExecInterface.onPostExecute(cashBitmap,urlToImage);
		}
		catch (Exception e) {
			Log.e(TAG, TAG +" | " + e.getClass().getSimpleName() + ": " + e.getMessage());
		}
    }

	/**
	 * A cancelled fetch gets this instead of onPostExecute: a started one frees its slot here, and
	 * a queued one leaves the stack, which would otherwise still execute it.
	 */
	@Override
	protected void onCancelled(BitmapDrawable cashBitmap) {
		if (getStatus() == Status.RUNNING) ImageAsyncTaskStack.decrementTasksActive();
		else ImageAsyncTaskStack.removeTaskFromStack(this);
	}
}
