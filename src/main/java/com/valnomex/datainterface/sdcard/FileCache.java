/*
 * Stores and reads image files in a cache folder on external storage, each named by an MD5 hex of
 * a caller key. Writes are encoded through SdStorageScramble, and reads decode through it before
 * BitmapFactory or Drawable parse the data. A missing file or an OutOfMemoryError while decoding
 * gives null instead of an exception. clearCache trims the folder by total size and deleteCache
 * wipes it; both recreate the folder afterwards, except that clearCache stops early when the
 * folder cannot be listed.
 */
package com.valnomex.datainterface.sdcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.valnomex.wl.global.StLog;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import unnamed.FileDateComparator;

public final class FileCache {

	//Logging tag
	private static final String TAG = "FileCache";

	public static BitmapDrawable bitmapDrawableFromCache(File file){

		BitmapDrawable btmpD = null;

		if(file.exists()){
			try {
				// Only OutOfMemoryError is caught here, so other errors from decoding or opening
				// the file reach the caller.
				btmpD = new BitmapDrawable( BitmapFactory.decodeStream(SdStorageScramble.getDecodedIsForFile(file)) );
			} catch (OutOfMemoryError e) {
				StLog.log(TAG, TAG + " OutOfMemoryError: " + e.getMessage());
				btmpD = null;
			}
		}
		return btmpD;
	}

	public static BitmapDrawable bitmapDrawableFromCache(String input){
		return bitmapDrawableFromCache(getCachePath(getHash(input)));
	}

	public static Bitmap bitmapFromCache(File file){
		
		Bitmap bmp = null;
		
		if(file.exists()){
			try {
				bmp = BitmapFactory.decodeStream(SdStorageScramble.getDecodedIsForFile(file));
			} catch (OutOfMemoryError e) {
				StLog.log(TAG, TAG + " OutOfMemoryError: " + e.getMessage());
			}
		}
		
		return bmp;
		
	}

	public static Bitmap bitmapFromCache(String input){
		return bitmapFromCache(getCachePath(getHash(input)));
	}

	//deletes the oldest files once the newer ones add up to the cache size
	public static void clearCache() {
		
		// An empty name gives the cache folder itself.
		File dir = getCachePath("");
		File[] files = dirListByDescendingDate(dir);
		
		if (files != null) {
			long size = 0;
			for (int i =0; i < files.length; i++) {
				size += files[i].length();
				// The running total keeps counting files that were deleted, so once it passes the
				// limit every later file in the list goes too; with sizes 15, 8 and 3 MB the
				// totals are 15, 23 and 26, so the last two are deleted.
				if (size > 20000000L) { // 20 MB cache size
					files[i].delete();
				}
			}
		}else{
			return;
		}
		
		ensureCacheDirExists();
		
	}

	public static void deleteCache() {
		
		SdStorageScramble.deleteFileOrDir(getCachePath(""));
		ensureCacheDirExists();
		
	}
	
	//Lists the files in a directory sorted by descending time since last modified
	public static File[] dirListByDescendingDate(File dir) {
		
		File[] files = null;
		
		// A missing folder or a plain file gives null, which clearCache treats as nothing to trim.
		if(!dir.isDirectory())
			return files;
		
		files = dir.listFiles();
		Arrays.sort(files, new FileDateComparator());
		
		return files;
	}
		
	public static Drawable drawableFromCache(String input){

		Drawable drawable = null;

		File file = getCachePath(getHash(input));

		if(file.exists()){
			drawable = Drawable.createFromStream(SdStorageScramble.getDecodedIsForFile(file),file.getAbsolutePath());
		}

		return drawable;

	}

	public static boolean ensureCacheDirExists(){

		File cacheDir = getCachePath("");

		cacheDir.mkdirs();

		if(!cacheDir.exists()){
			return false;
		}

		return true;

	}

	//Saves the InputStream 'is' to the cache
	public static boolean fileToCache(InputStream is, String input){

		File file = getCachePath(getHash(input));

		// The save counts as done when the encoder returns any non-null result.
		return SdStorageScramble.saveEncodedFileFromIs(file, is) != null;

	}

	public static File getCachePath(String file) {

		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separatorChar
				+ "Android" 
				+ File.separatorChar
				+ "data"
				+ File.separatorChar
				+ PackageConst.PKG_NAME
				+ File.separatorChar
				+ "files"
				+ File.separatorChar
				+ "cache"
				+ File.separatorChar
				+ file);
	}

	//MD5 hash of the input, used as the cache file name
	private static String getHash(String url) {
		// This text becomes the file name only when MD5 is unavailable.
		String hash = "No such file";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(url.getBytes());
			// BigInteger prints the digest as base-16 digits without leading zeros, so names can
			// be shorter than 32 characters.
			hash = new BigInteger(md5.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	} 

	public static File getHashedFileName(String input){
		return getCachePath(getHash(input));
	}

	private static Bitmap scaledBitmapFromCache(File file, int width, int height, boolean nice){
		
		Bitmap bmp = null, tmp = null;
		
		if(file.exists()){
			try {
				tmp = BitmapFactory.decodeStream(SdStorageScramble.getDecodedIsForFile(file));
				// A file that does not decode gives null before any scaling is tried.
				if(tmp == null) return bmp;
				bmp = Bitmap.createScaledBitmap(tmp, width, height, nice);
			} catch (OutOfMemoryError e) {
				StLog.log(TAG, TAG + " OutOfMemoryError: " + e.getMessage());
				return bmp;
			}
			// The scaler hands back the decoded bitmap itself when the size is already right.
			if(bmp != tmp) tmp.recycle();
		}
		
		return bmp;
	}

	/**
	 * Width and height are the exact target size, so the aspect ratio is not kept unless the
	 * caller keeps it; nice turns on filtering while scaling.
	 */
	public static Bitmap scaledBitmapFromCache(String input, int width, int height, boolean nice){
		return scaledBitmapFromCache(getCachePath(getHash(input)), width, height, nice);
	}


}
