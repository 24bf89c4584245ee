/*
 * Stand-in for the WeChat SDK's send-message holder: the nested request carries the message and
 * the target scene (0 chat, 1 timeline).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
