/*
 * Checks the purchase records screen. buy pays for two terms through PayOrderActivity; the records
 * then open from the user centre and list all, selling and opened rows under three tabs with
 * counts in their labels. buy and swipe are helpers built from the same calls as the checkout and
 * a finger drag, and list finds a page's list among the pager's child views.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class RecordsTest extends AppTest {
	/** Buys numbers as the cart's checkout does, through PayOrderActivity. */
	static void buy(MainActivity main, String termIds, String counts, int money) {
		UserSession.getInstance(main).requestCredits(); // as MainActivity.onResume does after the login
		// Waiting until the credits reach at least the price means the pay screen sees enough
		// coins when it is built.
		waitUntil("the credits", () -> UserSession.getInstance(main).getCredits() >= money);
		// Term ids and counts are parallel comma lists: "6,4" with "4,2" buys 4 numbers of term 6
		// and 2 of term 4, for a money total of 6.
		Intent pay = new Intent(main, PayOrderActivity.class).putExtra("itemTermIds", termIds)
				.putExtra("joinCounts", counts).putExtra("moneyCount", money);
		PayOrderActivity order = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
		tap(order.findViewById(R.id.payorder_btn));
		waitUntil("the payment", order::isFinishing);
		follow(order, PayResultsActivity.class);
	}

	static void swipe(View view, float fromX, float toX) {
		// All events share the down time and a fixed y of 300: ten moves 10 ms apart, then an up
		// 110 ms after the down.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		for (int i = 1; i <= 10; i++) {
			// Each step covers a tenth of the distance; from 0.8 to 0.1 of the width, i = 1 lands
			// at 0.73 of the width.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, 300, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	static ListView list(ViewPager pager, int page) {
		// The pager's child index is taken as the page number, so this expects all pages to be
		// attached in order.
		return (ListView) pager.getChildAt(page).findViewById(R.id.listview);
	}

	@Test
	public void myRecordsByTab() {
		MainActivity main = startApp();
		logIn("13800000001", "123456");
		buy(main, "6,4", "4,2", 6); // the rest of a term, so it waits to open, and two of another
		((RadioGroup) main.findViewById(R.id.fragment_tabs)).getChildAt(4).performClick();
		tap(main.findViewById(R.id.snatchRecord_Layout));
		IndianaRecordActivity records = follow(main, IndianaRecordActivity.class);
		RadioGroup tabs = (RadioGroup) records.findViewById(R.id.fragment_tabs);
		ViewPager pager = (ViewPager) records.findViewById(R.id.viewpager);
		idle(600);
		// Three rows: the other term with its 2 numbers, the term just bought out, and an opened
		// iPhone term the account already had.
		waitUntil("the rows", () -> list(pager, 0).getChildCount() == 3);
		// 3 in all split into 2 selling and 1 opened: the bought-out term still counts as selling
		// while it waits to open.
		assertEquals("全部(3) 进行中(2) 已揭晓(1)", ((RadioButton) tabs.getChildAt(0)).getText() + " "
				+ ((RadioButton) tabs.getChildAt(1)).getText() + " " + ((RadioButton) tabs.getChildAt(2)).getText());
		ListView all = list(pager, 0);
		assertEquals(Arrays.asList("[第1期]小米充电宝 20000mAh", "总需要：20", "剩余6", "该期参与2人次", "查看号码"),
				texts(all.getChildAt(0)));
		waitUntil("the countdown", () -> texts(all.getChildAt(1)).size() == 4);
		// The pattern allows minutes 02 or 03, leaving room for the time spent since the term sold
		// out.
		assertTrue(texts(all.getChildAt(1)).get(1), texts(all.getChildAt(1)).get(1).matches("揭晓倒计时0[23] : \\d\\d : \\d\\d"));
		assertEquals(Arrays.asList("[第1期]Apple iPhone 15 128G 黑色", "总需要：100", "该期参与25人次", "查看号码", "获得者：小明",
				"本次参与人次：25人次", "幸运号码：10000008", "揭晓时间：2025-06-01 10:34:07.131"), texts(all.getChildAt(2)));

		tap(all.getChildAt(0).findViewById(R.id.item_look_my_number));
		DialogFragment nums = (DialogFragment) records.getFragmentManager().findFragmentByTag("");
		GridView grid = (GridView) nums.getView().findViewById(R.id.mynums_gridview);
		// Two numbers in the grid match the 2 bought in that term.
		assertEquals(2, grid.getAdapter().getCount());
		nums.dismiss();

		idle(1000);
		// Dragging from 80% to 10% of the width moves one page on, and the second radio button
		// must be checked to match.
		swipe(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.1f); // to 进行中
		idle(1000);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
		waitUntil("the selling rows", () -> list(pager, 1).getChildCount() == 2);
		// A tab click is the other way to change page, here straight to the opened rows.
		tabs.getChildAt(2).performClick();
		idle(300);
		assertEquals(2, pager.getCurrentItem());
		waitUntil("the opened row", () -> list(pager, 2).getChildCount() == 1);
	}
}
