/*
 * Stand-in for the HTTP library's client under the obfuscated name the app uses:
 * android-async-http's AsyncHttpClient, a(url, params, handler) being its post.
 */
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class a_2 extends AsyncHttpClient {
	public void a(String url, RequestParams params, ResponseHandlerInterface handler) {
		post(url, params, handler);
	}
}
