/*
 * Stand-in for the Weibo SDK's multi message under the obfuscated name the app uses:
 * c is its media object.
 */
package com.sina.weibo.sdk.api;

public class i {
	public WebpageObject c;
}
