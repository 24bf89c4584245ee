/*
 * Stand-in for the QQ SDK's listener for the outcome of a call, under the obfuscated name the
 * app uses.
 */
package com.tencent.tauth;

public interface b_2 {
	void onComplete(Object response);

	void onError(d error);

	void onCancel();
}
