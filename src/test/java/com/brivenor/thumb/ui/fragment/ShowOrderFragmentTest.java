/*
 * Checks that the one show-order is listed, and opens the same detail page, when reached three
 * ways: from the main screen's tab 2, from BaskOrderActivity opened for good 8, and from the user
 * centre's my-orders entry. opensDetail does the shared part. It waits for the single row, checks
 * its title and clicks it. It then compares the url the activity loaded with the API's detail
 * address, and checks that the page fetched from that url holds the user, the text and the
 * picture.
 */
package com.brivenor.thumb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.ui.activity.BaskOrderActivity;
import com.brivenor.thumb.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowOrderFragmentTest extends AppTest {
	@Test
	public void allByGoodAndByUserOpenTheDetailPage() throws Exception {
		logIn("13800000002", "654321");
		MainActivity main = startApp();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.fragment_tabs);
		tabs.getChildAt(2).performClick();
		// The main screen passes the list found inside tab 2's view. The other screens pass null,
		// and their list is looked up by id.
		opensDetail(main, (ListView) RevealListFragmentTest.tab(main, 2).findViewById(R.id.listview));

		// by the good: the badge, good 8; quick pulls after a pull reload it once
		BaskOrderActivity byGood = Robolectric.buildActivity(BaskOrderActivity.class,
				new Intent().putExtra("intentIndex", 1).putExtra("intentData", 8)).setup().get();
		opensDetail(byGood, null);
		ListView rows = (ListView) byGood.findViewById(R.id.listview);
		View pull = byGood.findViewById(R.id.lqcrefreshloadview);
		Thread.sleep(850); // past the rapid-click guard
		// With 850 ms gone, this drag is let through and reloads the list. The next two fall
		// within 800 ms of it, and a second later the list still has one row.
		IndianaFragmentTest.drag(pull, 100, 700);
		waitUntil("the reload", () -> rows.getAdapter().getCount() == 1);
		IndianaFragmentTest.drag(pull, 100, 700); // within the guard's 800 ms
		IndianaFragmentTest.drag(pull, 100, 700);
		Thread.sleep(1000);
		idle(100);
		assertEquals(1, rows.getAdapter().getCount());

		tabs.getChildAt(4).performClick();
		View centre = RevealListFragmentTest.tab(main, 4);
		// The user centre counts as ready once the username 幸运星 shows.
		waitUntil("the user", () -> ((TextView) centre.findViewById(R.id.usercenter_username)).getText().toString().equals("幸运星"));
		tap(centre.findViewById(R.id.myOrder_layout));
		BaskOrderActivity mine = follow(main, BaskOrderActivity.class);
		assertEquals("我的晒单", ((TextView) mine.findViewById(R.id.topbar_name)).getText().toString());
		opensDetail(mine, null);
	}

	private static void opensDetail(android.app.Activity activity, ListView list) throws Exception {
		ListView rows = list != null ? list : (ListView) activity.findViewById(R.id.listview);
		waitUntil("the show-order", () -> rows.getChildCount() == 1);
		assertEquals("[第1期]绝版纪念徽章（已下架）", ((TextView) rows.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		String url = loadedUrl(activity);
		assertEquals(ApiClient.getApiUrl(activity) + "getshowOrderDetail?showOrderId=1", url);
		String page = fetch(url);
		assertTrue(page, page.contains("幸运星") && page.contains("运气爆棚，徽章做工很精致，收藏了！") && page.contains("/img/show-badge-1.png"));
	}
}
