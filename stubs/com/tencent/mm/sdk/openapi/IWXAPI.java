/*
 * Stand-in for the WeChat SDK's api object: registerApp(appId) registers the app,
 * handleIntent(intent, handler) hands an incoming intent over, sendReq(request) sends.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq request);
}
