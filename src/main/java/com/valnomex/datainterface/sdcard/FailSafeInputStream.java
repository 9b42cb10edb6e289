package com.valnomex.datainterface.sdcard;

import java.io.InputStream;

public class FailSafeInputStream{

	public InputStream inputStream = null;
	public int contentLength = -1;
	
	public FailSafeInputStream(InputStream fisParam, int contentLengthParam){
		
		this.inputStream = fisParam;
		this.contentLength = contentLengthParam;
		
	}
	
}
