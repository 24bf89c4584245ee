/*
 * Robolectric test of the opened-terms tab. Opened terms list their winners, and a term that sells
 * out appears after a refresh with a countdown that ends in its winner. A result check still
 * pending when a refresh puts a newer term into the same row must not change that row.
 * server.setOpenDelayMs is raised before each sell-out so the term waits long enough for the step
 * that follows.
 */
package com.brivenor.thumb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.ShopDetailsActivity;
import com.brivenor.thumb.ui.activity.ShopDetailsActivityTest;

import org.junit.Test;

public class RevealListFragmentTest extends AppTest {
	@Test
	public void openedTermsShowWinnersAndAWaitingTermOpensAtZero() throws Exception {
		MainActivity main = startApp();
		((RadioGroup) main.findViewById(R.id.fragment_tabs)).getChildAt(1).performClick();
		// Tab 1's view, found through the pager's fragment tag.
		View tab = tab(main, 1);
		ListView list = (ListView) tab.findViewById(R.id.listview);
		// Two terms are already open on the server.
		waitUntil("the opened terms", () -> list.getAdapter().getCount() == 2);
		server.setOpenDelayMs(5000);
		ShopDetailsActivityTest.buy(6, 4); // the E-card's term 1 sells out
		IndianaFragmentTest.drag(tab.findViewById(R.id.lqcrefreshloadview), 100, 700);
		// The sold-out term joins the list at the top as a waiting term.
		waitUntil("the terms", () -> list.getAdapter().getCount() == 3);
		String opened = texts(list.getAdapter().getView(1, null, list)) + " " + texts(list.getAdapter().getView(2, null, list));
		assertTrue(opened, opened.contains("小明") && opened.contains("幸运星"));
		TextView countdown = (TextView) list.getChildAt(0).findViewById(R.id.item_time_countdown);
		waitUntil("the countdown", () -> countdown.getText().toString().startsWith("揭晓倒计时"));
		waitUntil("its end", () -> countdown.getText().toString().equals("正在计算..."));
		waitUntil("the winner", () -> ((TextView) list.getChildAt(0).findViewById(R.id.item_nickname)).getText().toString().equals("夺宝达人"));
		// Once the winner shows, the countdown is hidden.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_time_countdown).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// A tap opens the details screen with the row's term id 6.
		assertEquals(6, follow(main, ShopDetailsActivity.class).getIntent().getIntExtra("intentData", 0));

		// a refresh while a result check waits: the check's row is then a newer term's
		server.setOpenDelayMs(3000);
		ShopDetailsActivityTest.buy(7, 5); // the Moutai's term 1 sells out
		IndianaFragmentTest.drag(tab.findViewById(R.id.lqcrefreshloadview), 100, 700);
		waitUntil("the terms", () -> list.getAdapter().getCount() == 4);
		TextView moutai = (TextView) list.getChildAt(0).findViewById(R.id.item_time_countdown);
		waitUntil("its end", () -> moutai.getText().toString().equals("正在计算..."));
		// Term 4 stays waiting for three minutes, past the end of the test.
		server.setOpenDelayMs(180000);
		ShopDetailsActivityTest.buy(4, 8); // the power bank's term 1 sells out
		IndianaFragmentTest.drag(tab.findViewById(R.id.lqcrefreshloadview), 100, 700);
		waitUntil("the terms", () -> list.getAdapter().getCount() == 5);
		// The check started for term 7's row comes due while row 0 now holds term 4.
		idle(3000); // the Moutai's check
		Thread.sleep(1000);
		idle(100);
		// A fresh view of position 0 shows the adapter's data, not a recycled cell.
		View bank = list.getAdapter().getView(0, null, list);
		// Term 4's countdown must still show.
		assertEquals(String.join(" ", texts(bank)), View.VISIBLE, bank.findViewById(R.id.item_time_countdown).getVisibility());
	}

	/** The view of MainActivity's tab (the pager adapter's fragment tag). */
	public static View tab(MainActivity main, int i) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; a tab
		// not yet created gives a NullPointerException.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
	}
}
