/*
 * Stand-in for the QQ SDK's error description under the obfuscated name the app uses:
 * a code, a message and a detail.
 */
package com.tencent.tauth;

public class d {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public d(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
	}
}
