/*
 * Stand-in for the WeChat SDK's receiver of requests and responses under the obfuscated name
 * the app uses.
 */
package com.tencent.mm.sdk.openapi;

public interface e {
	void a(a_2 request);

	void a(b_2 response);
}
