/*
 * Checks BootActivity's timing: a plain launch reaches MainActivity after about two seconds. A
 * launch with the restart category shows a dialog first and continues only on the positive button.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.brivenor.thumb.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BootActivityTest extends AppTest {
	@Test
	public void launchReachesMainAfterTwoSeconds() {
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		// 1900 ms is too early and 2100 ms is past the delay, which brackets it at two seconds.
		// peek leaves the queue untouched, so the later get still finds the intent.
		idle(1900);
		assertEquals(null, shadowOf(boot).peekNextStartedActivity());
		idle(200);
		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(boot.isFinishing());
	}

	@Test
	public void restartAsksFirst() {
		// The restart category alone changes the flow. After the same delay nothing starts until
		// the positive button is pressed, and then another 2100 ms passes before MainActivity.
		Intent restart = new Intent(Intent.ACTION_MAIN).addCategory("restart");
		BootActivity boot = Robolectric.buildActivity(BootActivity.class, restart).setup().get();
		idle(2100);
		assertEquals(null, shadowOf(boot).peekNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现未知异常,要立即重启吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(2100);
		assertEquals(MainActivity.class.getName(),
				shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
	}
}
