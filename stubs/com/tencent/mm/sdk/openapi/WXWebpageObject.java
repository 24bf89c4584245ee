/*
 * Stand-in for the WeChat SDK's webpage media object: the page's url.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
