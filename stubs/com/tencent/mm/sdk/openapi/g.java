/*
 * Stand-in for the WeChat SDK's send-message holder under the obfuscated name the app uses:
 * the nested request carries the message (b) and the target scene (c: 0 chat, 1 timeline).
 */
package com.tencent.mm.sdk.openapi;

public class g {
	public static class a_2 extends com.tencent.mm.sdk.openapi.a_2 {
		public WXMediaMessage b;
		public int c;
	}
}
