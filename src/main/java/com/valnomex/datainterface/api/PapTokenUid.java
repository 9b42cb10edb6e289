package com.valnomex.datainterface.api;

/**
 * The token and uid that the server issued for the logged in account.
 */
public class PapTokenUid {

	private final String token;
	private final String uid;

	public PapTokenUid(String token, String uid) {
		this.token = token;
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}
}
