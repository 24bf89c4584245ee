/*
 * Receives JPush broadcasts and branches on the intent action. Registration ids and custom
 * messages are passed to AppUtils.noOp, and custom messages also go to handleCustomMessage. An
 * opened notification starts JPushDetailActivity with the notification's extras, its title and
 * alert text, and whether an app activity tops some task. Connection changes and unknown actions
 * are only logged.
 */
package com.brivenor.thumb.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.ui.activity.JPushDetailActivity;

import java.util.List;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			AppUtils.noOp("JPush", "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			AppUtils.noOp("JPush", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			handleCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			// 打开自定义的Activity
			Intent detail = new Intent(context, JPushDetailActivity.class);
			detail.putExtras(bundle);
			// isRunning is computed at the moment the notification is opened, and the detail
			// screen reads it as an extra.
			detail.putExtra("isRunning", isAppRunning(context));
			detail.putExtra("jTitle", title);
			detail.putExtra("jContent", alert);
			// NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
			// removes any activities above an existing detail screen in that task.
			detail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(detail);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private void handleCustomMessage(Context context, Bundle bundle) {
	}

	/**
	 * 判断本应用的界面是否位于某个任务的顶部
	 */
	@SuppressWarnings("deprecation")
	private boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for as many tasks as the system will report.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
		for (ActivityManager.RunningTaskInfo info : list) {
			// Matching uses the package name as a prefix, so an activity class from another
			// package does not count.
			if (info.topActivity.getClassName().startsWith(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
