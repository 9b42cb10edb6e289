package com.valnomex.inapp.util;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Purchase checks with the valnomex server. An order is made before the store's purchase flow
 * starts, and the server hands out its nonce; the store's signed receipt is then checked by the
 * server against that nonce. Only the server's answer unlocks anything.
 */
public class Security {

	private static final String TAG = "Security";

	/**
	 * The nonce of the current order; -1 while there is none.
	 */
	private static long sNonce = -1;

	/**
	 * Makes an order of the product. Returns its nonce, -2 when the account has the product
	 * already (subscribed), or null when no order could be made.
	 */
	public static synchronized Long makeValnomexNonce(String productId) {
		sNonce = -1;
		PapJson answer = ApiHlp.callApi(ApiHlp.Mode.PURCHASE, ApiHlp.Call.ANDROID_CREATE_ORDER,
				Ton.get().getTokenUid(), ApiHlp.Param.PRODUCT_ID, productId);
		if (answer == null || answer.getCode() != 100 || answer.getJson() == null) {
			StLog.error(TAG, "androidCreateOrder failed, code: " + (answer == null ? "none" : answer.getCode()));
			return null;
		}
		long nonce = answer.getJson().optLong("nonce", -1);
		if (nonce == -2) {
			return Long.valueOf(nonce);
		}
		if (nonce < 0) {
			StLog.error(TAG, "androidCreateOrder gave no nonce");
			return null;
		}
		sNonce = nonce;
		return Long.valueOf(nonce);
	}

	/**
	 * The nonce of the current order, or -1 when no order was made.
	 */
	public static synchronized long fetchNonce() {
		return sNonce;
	}

	/**
	 * Checks the receipt of the current order with the server. Returns the server's answer when it
	 * accepted the receipt, otherwise null.
	 */
	public static synchronized PapJson valnomexVerifyPurchase(String signedData, String signature) {
		if (sNonce < 0) {
			return null;
		}
		PapJson answer = checkoutOrder(signedData, signature, sNonce);
		if (answer == null || answer.getCode() != 100) {
			StLog.error(TAG, "androidCheckoutOrder refused, code: " + (answer == null ? "none" : answer.getCode()));
			return null;
		}
		// The order is done; its nonce is not used again.
		sNonce = -1;
		return answer;
	}

	/**
	 * Checks a stored receipt with the server. Returns the server's code: 100 accepted, 110 try
	 * again, any other code above 100 refused; below 100 the server was not reached.
	 */
	public static int valnomexRemoteVerify(String signedData, String signature, long nonce) {
		PapJson answer = checkoutOrder(signedData, signature, nonce);
		return answer == null ? -1 : answer.getCode();
	}

	private static PapJson checkoutOrder(String signedData, String signature, long nonce) {
		return ApiHlp.callApi(ApiHlp.Mode.PURCHASE, ApiHlp.Call.ANDROID_CHECKOUT_ORDER, Ton.get().getTokenUid(),
				ApiHlp.Param.RECEIPT, signedData, ApiHlp.Param.SIGNATURE, signature,
				ApiHlp.Param.NONCE, String.valueOf(nonce));
	}
}
