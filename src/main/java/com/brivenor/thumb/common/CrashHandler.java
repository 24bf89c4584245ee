/*
 * Default uncaught-exception handler installed by MyApplication.onCreate: an exception escaping
 * any thread triggers restartApp.
 */
package com.brivenor.thumb.common;

import com.brivenor.thumb.common.util.AppUtils;

//自定义异常处理
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final MyApplication application;
	
	CrashHandler(MyApplication application) {
		this.application = application;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AppUtils.noOp("异常了==>重启", ex.toString());
		application.restartApp();
	}
}
