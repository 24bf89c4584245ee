/*
 * Stand-in for the Weibo SDK's single message under the obfuscated name the app uses:
 * a is its media object.
 */
package com.sina.weibo.sdk.api;

public class h {
	public WebpageObject a;
}
