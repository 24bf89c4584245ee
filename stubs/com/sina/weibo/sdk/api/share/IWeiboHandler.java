/*
 * Stand-in for the Weibo SDK's response holder: the nested Response receives a share's response.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
