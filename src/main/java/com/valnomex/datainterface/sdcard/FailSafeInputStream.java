/*
 * Pairs a server InputStream with its content length, which stays -1 unless a value is given.
 */
package com.valnomex.datainterface.sdcard;

import java.io.InputStream;

public class FailSafeInputStream{

	public InputStream inputStream = null;
	public int contentLength = -1;
	
	public FailSafeInputStream(InputStream inputStream, int contentLength){
		
		this.inputStream = inputStream;
		this.contentLength = contentLength;
		
	}
	
}
