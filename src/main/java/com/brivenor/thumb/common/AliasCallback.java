/*
 * JPush callback for MyApplication.setAlias. It only reports the outcome through AppUtils.noOp,
 * separating 0, 6002 (whose message names a timeout) and any other code.
 */
package com.brivenor.thumb.common;

import cn.jpush.android.api.TagAliasCallback;

import com.brivenor.thumb.common.util.AppUtils;

import java.util.Set;

//alias set implements
class AliasCallback implements TagAliasCallback {
	final MyApplication application;
	AliasCallback(MyApplication application) {
		super();
		this.application = application;
	}
	@Override
	public void gotResult(int code, String alias, Set tags) {
		switch (code) {
			case 0:
				// 别名设置成功
				AppUtils.noOp("", "Set alias success");
				break;
			case 6002:
				AppUtils.noOp("", "Failed to set alias due to timeout. Try again after 60s.");
				break;
			default:
				AppUtils.noOp("", "Failed with errorCode = " + code);
		}
	}
}
