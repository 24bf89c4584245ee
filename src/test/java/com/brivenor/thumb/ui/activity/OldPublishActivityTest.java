/*
 * Checks that OldPublishActivity shows a toast when started without its intentData extra, and
 * again when the server doesn't know the id 99. It also checks that a failed pull-to-refresh
 * stops, both there and on BaskOrderActivity with intentIndex 2 while logged out. refreshFails
 * holds the shared steps: it drags the refresh view with IndianaFragmentTest.drag, then expects
 * the refreshing label followed by the idle one.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.ui.fragment.IndianaFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OldPublishActivityTest extends AppTest {
	@Test
	public void withoutTheGoodTellsSoAndFailedRefreshesStop() throws Exception {
		Robolectric.buildActivity(OldPublishActivity.class).setup();
		assertEquals("参数错误，请重试", ShadowToast.getTextOfLatestToast());

		OldPublishActivity past = Robolectric.buildActivity(OldPublishActivity.class,
				new Intent().putExtra("intentData", 99)).setup().get();
		waitUntil("the failure", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		refreshFails(past);
		// the user's own show-orders, logged out
		refreshFails(Robolectric.buildActivity(BaskOrderActivity.class,
				new Intent().putExtra("intentIndex", 2)).setup().get());
	}

	private static void refreshFails(Activity activity) throws InterruptedException {
		TextView label = (TextView) activity.findViewById(R.id.lqc_refresh_text);
		Thread.sleep(850); // past the rapid-click guard, which would stop the refresh at once
		// A drag from y 100 to 700 pulls far enough that the label reads 正在刷新... at once.
		IndianaFragmentTest.drag(activity.findViewById(R.id.lqcrefreshloadview), 100, 700);
		assertEquals("正在刷新...", label.getText().toString());
		// The label going back to 下拉刷新 shows that the failed load ended the refresh rather than
		// leaving it running.
		waitUntil("the refresh to stop", () -> label.getText().toString().equals("下拉刷新"));
	}
}
