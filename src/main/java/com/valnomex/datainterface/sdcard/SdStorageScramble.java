package com.valnomex.datainterface.sdcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.valnomex.wl.global.StLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Reads and writes scrambled files on the SD card (first and last byte swapped)
 */
public class SdStorageScramble {
	// =============================================================================
	private static final String		
	TAG											= "SD STORAGE SCRAMBLE";
	// =============================================================================
	
	public static boolean deleteFileOrDir(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory()) {
	        for (File child : fileOrDirectory.listFiles()) {
	        	deleteFileOrDir(child);	
	        }
	    }
	    return fileOrDirectory.delete();
	}
	
	/**
	 * Check and if necessary construct magazine files directories
	 * 
	 * @param magazineId - used for directory name
	 * @return true if directories are successfully built or if already exists
	 */
	public static boolean ensureMagazineDirsExists(String magazineId) {
		boolean magFilesDirs = true;
		
		File sdCard = Environment.getExternalStorageDirectory();
		
		File magFilesRootDir = new File(sdCard.getAbsolutePath()
				+ File.separatorChar
				+ "Android"
				+ File.separatorChar
				+ "data"
				+ File.separatorChar
				+ PackageConst.PKG_NAME
				+ File.separatorChar
				+ "files"
				+ File.separatorChar
				+ magazineId);
		
		File magThumbDir = new File(magFilesRootDir.getAbsolutePath()
				+ File.separatorChar
				+ "thumb");
		File magFullDir = new File(magFilesRootDir.getAbsolutePath()
				+ File.separatorChar
				+ "full");
		
		if (!magThumbDir.exists()
				|| !magFullDir.exists()	) {
			
			magThumbDir.mkdirs();
			magFullDir.mkdirs();
			
			if (!magThumbDir.exists()
					|| !magFullDir.exists()	) {
				magFilesDirs = false;
			}
		}
		
		return magFilesDirs;
	}
	
	public static Bitmap getBitmap(File imgFile) {
		Bitmap bitmap = null;
		if (imgFile.exists()) {
			bitmap = BitmapFactory.decodeStream(getDecodedIsForFile(imgFile));
		}
		
		return bitmap;
	}
	
	public static byte[] getDecodedByteArrayForFile(File file) {
		byte[] bytes = null;
		try (FileInputStream fis = new FileInputStream(file)) {
			bytes = IOUtils.toByteArray(fis);
			
			switchBytePos(bytes);
		} catch (FileNotFoundException e) {
			StLog.log(TAG, "getDecodedIsForFile", e);
		} catch (IOException e) {
			StLog.log(TAG, "getDecodedIsForFile", e);
		}
		
		return bytes;
	}
	
	/**
	 * Decode SD card image before use
	 * 
	 * <p>SD Card file image is stored encoded (simple scramble), in order to decode it we first read it into
	 * a byte array, then swap the first byte (index 0) with the last byte (index [array.length - 1]), and return a 
	 * {@link ByteArrayInputStream}. The stream can be passed to a {@link BitmapFactory} to get the {@link Bitmap}
	 * represented by the decoded SD card file</p>
	 * 
	 * @param file - the scrambled file to read
	 * @see #getScaledBitmap(File, int, int, boolean)
	 * @return the decoded stream, or null if the file could not be read
	 */
	public static ByteArrayInputStream getDecodedIsForFile(File file) {
		ByteArrayInputStream byteArrayInputStream = null;
		byte[] bytes = null;
		try (FileInputStream fis = new FileInputStream(file)) {
			
			bytes = IOUtils.toByteArray(fis);
			
			switchBytePos(bytes);
			byteArrayInputStream = new ByteArrayInputStream(bytes);
		} catch (FileNotFoundException e) {
			StLog.log(TAG, "getDecodedIsForFile", e);
		} catch (IOException e) {
			StLog.log(TAG, "getDecodedIsForFile", e);
		}
		
		return byteArrayInputStream;
	}
	
	/**
	 * Get SD Card dir size in bytes
	 * 
	 * <p>Sizes are calculated using recursion</p>
	 * 
	 * @param dir - to calculate size for
	 * @return dir size in bytes, or 0 if dir does not exists or 0 content
	 */
	public static long getDirSize(File dir) {
		long size = 0;
	
	    if (dir == null
	    		|| !dir.exists()) {
	    	return 0;
	    }
	    
	    if (dir.isFile()) {
	    	return dir.length();
	    }
	  
	    File[] fileList = dir.listFiles();
	    if (fileList != null) {
		    for (File file : fileList) {
		        if (file.isFile()) {
		            size += file.length();
		        } else {
		            size +=  getDirSize(file);
		    	}
	        }
	    }
	    
	    return size;
	}
	
	/**
	 * Fast get Drawable from disk full or thumb file for magazine
	 * 
 	 * @param magazineId
	 * @param fileName
	 * @param fullImg - if true >> full img, if false thumb img
	 * @return the drawable, or null if the file does not exist
	 */
	public static Drawable getDrawableFromMagazine(String magazineId, String fileName, boolean fullImg) {
		
		File imgFile;
		if (fullImg) {
			imgFile = getMagFullImgPath(magazineId, fileName);
		} else {
			imgFile = getMagThumbImgPath(magazineId, fileName);
		}
		
    	Drawable retval = null;
    	if (imgFile.exists()) {
    		retval = Drawable.createFromStream((getDecodedIsForFile(imgFile)), imgFile.getAbsolutePath());
    	}
    	
    	return retval;
	}
	
	/**
	 * Root directory of the app's files on external storage
	 */
	public static File getFilesPath() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ ("" + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar
						+ PackageConst.PKG_NAME
						+ File.separatorChar + "files"));
	}

	public static File getMagFilePath(String magazineId) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ ("" + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar
						+ PackageConst.PKG_NAME 
						+ File.separatorChar
						+ "files" + File.separatorChar + magazineId + File.separatorChar));
	}
	
	public static File getMagFullImgPath(String magazineId, String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ ("" + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar
						+ PackageConst.PKG_NAME
						+ File.separatorChar + "files" + File.separatorChar + magazineId + File.separatorChar + "full"
												+ File.separatorChar + fileName));
	}
	
	public static File getMagThumbImgPath(String magazineId, String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ ("" + File.separatorChar + "Android" + File.separatorChar + "data" + File.separatorChar
						+ PackageConst.PKG_NAME
						+ File.separatorChar + "files" + File.separatorChar + magazineId + File.separatorChar + "thumb"
												+ File.separatorChar + fileName));

	}
	
	public static Bitmap getScaledBitmap(File file, int width, int height, boolean filter) {
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeStream((getDecodedIsForFile(file)));
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, filter);
			}
		}

		return bitmap;
	}
	
	/**
	 * Save encoded file from a stream with known content length
	 * 
	 * <p>The stream is read into a byte array; the file is only written when the number of bytes
	 * read equals the stream's content length. Data is written to a temp file which is then
	 * renamed to the target file</p>
	 * 
	 * @param targetFile
	 * @param failSafeInputStream
	 * @return true if the file was written and renamed
	 */
	public static boolean saveEncodedFileFromFailSafeIs(File targetFile, FailSafeInputStream failSafeInputStream) {
		boolean saved = false;
		File outputFileRunning = new File(targetFile.getAbsolutePath() + ".wri");
		try {
			byte[] bytes = null;
			bytes = IOUtils.toByteArray(failSafeInputStream.inputStream);
			
			
			if (bytes.length != failSafeInputStream.contentLength) {
				StLog.log(TAG, TAG + " | length diff"
						+ " | bytes: " + bytes.length
						+ " | stream: " + failSafeInputStream.contentLength);
				
			} else {											
				StLog.log(TAG, TAG + " | Logging length"
						+ " | bytes: " + bytes.length
						+ " | stream: " + failSafeInputStream.contentLength);

				switchBytePos(bytes);
				
				if (writeByteArrayToDisk(outputFileRunning, bytes)) {
					if (outputFileRunning.renameTo(targetFile)) { saved = true; }
				}
			}
		} catch (IOException e) {
			StLog.log(TAG, "saveEncodedFileFromFailSafeIs", e);
		} catch (OutOfMemoryError t) {
			StLog.log(TAG, " OutOfMemoryError: " + t.getMessage());
		}
		
		return saved;
	}
	
	/**
	 * Save encoded file to disk
	 * 
	 * <p>Use scramble file>> takes the first byte and swap places with last and writes the resulting array to a file 
	 * <br>
	 * If the read data is shorter than 2 bytes nothing is written</p>
	 * 
	 * @param targetFile
	 * @param is
	 * @return absolute path of the target file, or null if nothing was written
	 */
	public static String saveEncodedFileFromIs(File targetFile, InputStream is) {
		String targetFileAbsoluteDir = null;
		
		File runningFile = new File(targetFile.getAbsolutePath() + ".wri");
		try {
			
			byte[] bytes = IOUtils.toByteArray(is);
			
			if (bytes == null
					|| bytes.length < 2) {
				return null;
			}
			
			switchBytePos(bytes);
			
			/*
			 * Write to a temp file first and rename it to the target file afterwards
			 */
			if (writeByteArrayToDisk(runningFile, bytes)
					&& runningFile.renameTo(targetFile)) {
				targetFileAbsoluteDir = targetFile.getAbsolutePath();
			}
		} catch (IOException e) {
			StLog.log(TAG, "saveEncodedFileFromIs", e);
		}
		
		return targetFileAbsoluteDir;
	}
	
	/**
	 * Switch places on byte[ 0 ] <--> byte[ length - 1 ]
	 * 
	 * @param bytes
	 */
	public static void switchBytePos(byte[] bytes) {	
		if (bytes != null
				&& bytes.length > 0) {
			byte original = bytes[0];
				
			bytes[0] = bytes[bytes.length - 1];
			bytes[bytes.length - 1] = original;
		}
	}
	
	public static boolean writeByteArrayToDisk(File targetFile, byte[] bytes) {
		boolean saved = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
	        fos.write(bytes);
	        fos.close();
	        
	        saved = true;
		} catch (FileNotFoundException e) {
			StLog.log(TAG, "writeByteArrayToDisk", e);
		} catch (IOException e) {
			StLog.log(TAG, "writeByteArrayToDisk", e);
		} finally {
			IOUtils.closeQuietly(fos);
		}
	
		return saved;
	}
}
