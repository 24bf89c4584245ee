/*
 * Pays for one good from the home grid through PayOrderActivity, once wholly with coins and once
 * with too few coins, so that the rest goes through Alipay's PayTask. settle logs in, starts
 * MainActivity into the main field, waits for the session's credits to match the server, fills the
 * cart and taps settlement. The tests then follow the started activities on to PayResultsActivity.
 * PayTask's paid flag is reset after each test, so an unpaid attempt is the default.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.ui.fragment.ShopCartFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PayOrderActivityTest extends AppTest {
	/**
	 * Set by settle and kept so that the first test can read the home pager after the results
	 * screen sends the user back to buy.
	 */
	private MainActivity main;

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	@Test
	public void payWithCoinsShowsTheNumbers() {
		PayOrderActivity order = settle("13800000001", "123456", 0); // the iPhone, 10 numbers
		assertEquals("￥500", ((TextView) order.findViewById(R.id.payorder_yue)).getText().toString());
		UserSession session = UserSession.getInstance(order);
		int observers = session.countObservers();
		// A second copy is built from the same intent and recreated; the assertion below expects
		// the observer count to rise by exactly one.
		Robolectric.buildActivity(PayOrderActivity.class, order.getIntent()).setup().recreate(); // a turn of the screen
		assertEquals("the destroyed page still observes the session", observers + 1, session.countObservers());
		assertEquals(View.GONE, order.findViewById(R.id.payorder_otherway_layout).getVisibility());
		tap(order.findViewById(R.id.payorder_btn));
		waitUntil("the payment", order::isFinishing);
		// 490 is the starting 500 minus the 10 coins for the ten numbers.
		assertEquals(490, server.coins("13800000001"));

		ActivityController<PayResultsActivity> shown = Robolectric.buildActivity(PayResultsActivity.class,
				shadowOf(order).getNextStartedActivity()).setup();
		PayResultsActivity results = shown.get();
		assertEquals("成功购买1个商品", ((TextView) results.findViewById(R.id.payresults_show)).getText().toString());
		assertEquals(0, UserSession.getInstance(results).getShopCart().length());
		ListView list = (ListView) results.findViewById(R.id.listview);
		View row = list.getAdapter().getView(1, null, list);
		String numbers = String.join(" ", texts(row));
		// The row's pattern wants exactly eight eight-digit numbers starting with 1 before 查看更多,
		// while the dialog opened below holds all ten.
		assertTrue(numbers, numbers.matches("\\[第2期\\]Apple iPhone 15 128G 黑色 参与人次： 10人次 夺宝号码：( 1\\d{7}){8} 查看更多"));
		tap(row.findViewById(R.id.item_lookmore));
		DialogFragment dialog = (DialogFragment) results.getFragmentManager().findFragmentByTag("");
		assertEquals(10, ((GridView) dialog.getView().findViewById(R.id.mynums_gridview)).getAdapter().getCount());
		shown.recreate(); // as a turn of the screen does: the numbers show again
		dialog = (DialogFragment) shown.get().getFragmentManager().findFragmentByTag("");
		assertEquals(10, ((GridView) dialog.getView().findViewById(R.id.mynums_gridview)).getAdapter().getCount());
		// Fetched again because recreate replaced the activity instance, and the next tap must
		// reach the live one.
		results = shown.get();

		tap(results.findViewById(R.id.payresult_goto_buy));
		assertTrue(results.isFinishing());
		// Tab 0 of the MainActivity kept by settle shows that the results screen returned the user
		// to the home page.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void tooFewCoinsPaysTheRestThroughAlipay() {
		PayOrderActivity order = settle("13800000004", "888888", 4); // the card: its 4 numbers left, 4 coins
		assertEquals(View.VISIBLE, order.findViewById(R.id.payorder_otherway_layout).getVisibility());
		assertEquals("￥4", ((TextView) order.findViewById(R.id.payorder_alipay)).getText().toString());
		tap(order.findViewById(R.id.payorder_btn));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// A second of idling gives any late callback time to finish the screen; it must stay open
		// and the server's coins must stay at 0.
		idle(1000);
		assertFalse(order.isFinishing());
		assertEquals(0, server.coins("13800000004"));

		PayTask.setPaid(true);
		server.topUp("13800000004", 4); // the payment service's notice to the shop
		tap(order.findViewById(R.id.payorder_btn));
		waitUntil("the payment", order::isFinishing);
		// Back to 0 after paying: the 4 credited by the notice went to this order.
		assertEquals(0, server.coins("13800000004"));
		PayResultsActivity results = follow(order, PayResultsActivity.class);
		assertEquals("成功购买1个商品", ((TextView) results.findViewById(R.id.payresults_show)).getText().toString());
		tap(results.findViewById(R.id.payresult_look_records));
		follow(results, IndianaRecordActivity.class);
	}

	/** Logs in, starts the app, puts the good at the home grid's place in the cart and settles it. */
	private PayOrderActivity settle(String phone, String password, int place) {
		logIn(phone, password);
		main = startApp();
		UserSession session = UserSession.getInstance(main);
		waitUntil("the balance", () -> session.getCredits() == server.coins(phone));
		ShopCartFragmentTest.addGoods(main, place);
		ShopCartFragmentTest.openCart(main, 1);
		tap(main.findViewById(R.id.shopcart_settlement));
		return follow(main, PayOrderActivity.class);
	}
}
