/*
 * Robolectric test of one prize's whole course for a logged-in user: the win list, the prize
 * detail without an address, adding an address, shipping, confirming receipt, and the show-order
 * screen. The server moves the prize on at each step, so each wait checks for the next state
 * before the next tap.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WinningTest extends AppTest {
	/**
	 * Joins the texts of the list's first laid-out row with a spaced bar, the form the assertions
	 * compare against.
	 */
	static String row(ListView list) {
		return String.join(" | ", texts(list.getChildAt(0)));
	}

	@Test
	public void prizeFromAddressToShowOrder() throws InterruptedException {
		MainActivity main = startApp();
		logIn("13800000001", "123456");
		((RadioGroup) main.findViewById(R.id.fragment_tabs)).getChildAt(4).performClick();
		// Tab 4 is the user centre, which holds the win record entry.
		tap(main.findViewById(R.id.winnersRecord_layour));
		WinningRecordActivity wins = follow(main, WinningRecordActivity.class);
		ListView list = (ListView) wins.findViewById(R.id.listview);
		waitUntil("the prize", () -> list.getChildCount() == 1);
		assertEquals("[第1期]Apple iPhone 15 128G 黑色 | 总需要：100 | 幸运号码：10000008 | 参与人次：25人次 | "
				+ "揭晓时间：2025-06-01 10:34:07.131 | 确认地址", row(list));

		tap(list.getChildAt(0));
		WinningDetailActivity detail = follow(wins, WinningDetailActivity.class);
		View addAddress = detail.findViewById(R.id.windetail_finishinfo);
		// Before an address is set, every delivery field is blank and the add-address button
		// shows.
		waitUntil("the delivery", () -> screen(detail).contains("收货人：暂无"));
		assertTrue(screen(detail), screen(detail).contains("物流公司：暂无 | 物流单号：暂无 | 收货信息 | 收货人：暂无 | 联系方式：暂无"));
		assertEquals(View.VISIBLE, addAddress.getVisibility());

		tap(addAddress);
		AddAddressActivity address = follow(detail, AddAddressActivity.class);
		AddAddressTest.type(address, R.id.address_name, "张三");
		AddAddressTest.pickRegion(address);
		AddAddressTest.type(address, R.id.address_detail, "建国路1号");
		assertEquals("保存成功", AddAddressTest.saveSays(address));
		returnTo(detail);
		// Saving the address lets the server ship the prize, and the add-address button then
		// hides.
		waitUntil("the shipping", () -> screen(detail).contains("顺丰速运"));
		assertTrue(screen(detail), screen(detail).contains("收货人：张三 | 联系方式：13800000001 | 收货地址： | 北京市 北京市 东城区建国路1号"));
		assertEquals(View.GONE, addAddress.getVisibility());

		detail.finish();
		returnTo(wins);
		// Back on the list, the row's action turns to confirming receipt.
		waitUntil("the shipped prize", () -> list.getChildCount() == 1 && row(list).endsWith("确认收货"));
		Thread.sleep(850); // onRefresh took the click guard's (wall clock) turn
		tap(list.getChildAt(0).findViewById(R.id.item_goto_show));
		waitUntil("the receipt", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil("the received prize", () -> list.getChildCount() == 1 && row(list).endsWith("去晒单"));
		tap(list.getChildAt(0).findViewById(R.id.item_goto_show));
		PublishOrderActivity publish = follow(wins, PublishOrderActivity.class);
		// The show-order screen gets the prize's order id 1.
		assertEquals(1, publish.getIntent().getIntExtra("orderId", 0));
	}
}
