/*
 * Stand-in for the WeChat SDK's api object under the obfuscated name the app uses:
 * a(appId) registers the app, a(intent, handler) hands an incoming intent over, a(request) sends.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface d {
	boolean a(String appId);

	boolean a(Intent intent, e handler);

	boolean a(a_2 request);
}
