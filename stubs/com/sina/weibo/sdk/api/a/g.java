/*
 * Stand-in for the Weibo SDK's api object under the obfuscated name the app uses:
 * a() Weibo installed, b() its api supported, c() its api version, a(listener) what to do when
 * Weibo is not installed, a(intent, handler) hands an incoming intent over, a(request) sends a
 * single-message (h) or multi-message (j) request.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface g {
	boolean a();

	boolean b();

	int c();

	void a(e listener);

	boolean a(Intent intent, f.a_2 handler);

	boolean a(h request);

	boolean a(j request);
}
