/*
 * Tests the app's push receiver by sending broadcasts with JPushInterface actions and extras, then
 * checking which activity, if any, starts. An opened notification must start JPushDetailActivity
 * showing its alert. The page's confirm button closes it and opens MainActivity, unless
 * MainActivity is already at the top of the running task. Other actions start nothing, and logging
 * in sets the push alias to the phone number.
 */
package com.brivenor.thumb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.ui.activity.JPushDetailActivity;
import com.brivenor.thumb.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiverTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers a push service broadcast as the system does, to the receivers of the app's category. */
	private void push(Intent intent) {
		// The package name as category makes the broadcast match the receiver's filter; idle(0)
		// runs the delivery queued on the main looper.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		idle(0);
	}

	private JPushDetailActivity opened(String title, String alert) {
		push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert));
		// The intent is recorded on the application's shadow, not an activity's, because no
		// activity sent the broadcast.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(JPushDetailActivity.class.getName(), next.getComponent().getClassName());
		JPushDetailActivity detail = Robolectric.buildActivity(JPushDetailActivity.class, next).setup().get();
		assertEquals(alert, ((TextView) detail.findViewById(R.id.jpush_content)).getText().toString());
		return detail;
	}

	private static String title(JPushDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.topbar_name)).getText().toString();
	}

	@Test
	public void openedNotificationShowsDetailAndReturnsToMain() {
		JPushDetailActivity detail = opened("中奖通知", "恭喜您获得iPhone");
		assertEquals("中奖通知", title(detail));
		tap(detail.findViewById(R.id.jpush_btn_sure));
		assertTrue(detail.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void untitledNotificationWhileRunningOnlyCloses() {
		MainActivity main = startApp();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(main, MainActivity.class);
		// The faked task list reports MainActivity at the top of the running task, which is the
		// case in which confirming must not start it again.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		JPushDetailActivity detail = opened(null, "新一期已开始");
		// With no title extra, the page falls back to the heading 通知详情.
		assertEquals("通知详情", title(detail));
		tap(detail.findViewById(R.id.jpush_btn_sure));
		assertTrue(detail.isFinishing());
		// It is null rather than MainActivity, because MainActivity is already on top.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void otherActionsOpenNothing() {
		push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "id1"));
		push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "消息"));
		push(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "通知"));
		push(new Intent(JPushInterface.ACTION_RICHPUSH_CALLBACK).putExtra(JPushInterface.EXTRA_MESSAGE, ""));
		push(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
		// Five different actions reach the receiver, including an empty rich-push message, and
		// none of them starts an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loggingInSetsAlias() {
		startApp();
		// There is no alias before login; afterwards it equals the phone number used.
		assertNull(JPushInterface.alias());
		logIn("13800000002", "654321");
		assertEquals("13800000002", JPushInterface.alias());
	}
}
