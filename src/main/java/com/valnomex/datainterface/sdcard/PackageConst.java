package com.valnomex.datainterface.sdcard;

/**
 * The application id and the app's folder on external storage.
 */
public class PackageConst {

	public static final String PKG_NAME = "com.valnomex.wl.library";

	public static final String FILES_DIR = "/Android/data/" + PKG_NAME + "/files/";
}
