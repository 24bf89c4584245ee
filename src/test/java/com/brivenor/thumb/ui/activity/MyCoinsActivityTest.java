/*
 * Checks the coin screen reached from the user centre: the balance, the paged bill list, and
 * topping up through Alipay's PayTask. The tests switch PayTask's paid flag, and the @After method
 * resets it so that every test starts unpaid. Bills are seeded with server.topUp before logging
 * in, so they are already on the server when the screens load.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.util.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyCoinsActivityTest extends AppTest {
	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	@Test
	public void balanceBillsAndTopUp() {
		// Twenty top-ups of 1 are what bring this account to the 520 awaited below.
		for (int i = 0; i < 20; i++) {
			server.topUp("13800000001", 1);
		}
		logIn("13800000001", "123456");
		MainActivity main = startApp();
		waitUntil("the balance", () -> UserSession.getInstance(main).getCredits() == 520);
		((RadioGroup) main.findViewById(R.id.fragment_tabs)).getChildAt(4).performClick();
		tap(main.findViewById(R.id.usercenter_mycoins));
		MyCoinsActivity coins = follow(main, MyCoinsActivity.class);
		assertEquals("520", ((TextView) coins.findViewById(R.id.mycoins_show)).getText().toString());
		ListView list = (ListView) coins.findViewById(R.id.listview);
		// The test reads row 1 as the newest bill and row count - 2 as the oldest loaded one, so
		// the adapter holds one row before the bills and one after them.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 21);
		String today = TimeUtils.formatTime(System.currentTimeMillis()).substring(0, 10);
		String first = String.join(" ", texts(list.getAdapter().getView(1, null, list)));
		assertTrue(first, first.matches("充值 " + today + " \\d\\d:\\d\\d \\+1"));
		// Selecting row 20 scrolls to the end of the first page, and that is what makes the list
		// ask for the next page.
		list.setSelection(20);
		waitUntil("the second page", () -> list.getAdapter().getCount() > 21);
		String last = String.join(" ", texts(list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list)));
		// The back-reference \1 requires the minus amount to equal the joined count, for example
		// 参与3人次 with -3.
		assertTrue(last, last.matches("参与夺宝 参与(\\d+)人次   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d -\\1"));

		tap(coins.findViewById(R.id.mycoins_withdrawal));
		TopUpActivity topUp = follow(coins, TopUpActivity.class);
		topUp.findViewById(R.id.topup_50).performClick();
		tap(topUp.findViewById(R.id.topup_now));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(topUp.isFinishing());
		PayTask.setPaid(true);
		server.topUp("13800000001", 50); // the payment service's notice to the shop
		// Only after paid is set and the server credited does this tap finish the screen; 570 is
		// the earlier 520 plus this 50.
		tap(topUp.findViewById(R.id.topup_now));
		waitUntil("the new balance", topUp::isFinishing);
		assertEquals(570, UserSession.getInstance(main).getCredits());
	}

	@Test
	public void lastRowDrawnTwiceAsksForOnePage() {
		for (int i = 0; i < 40; i++) {
			server.topUp("13800000001", 1); // 42 bills: three pages
		}
		logIn("13800000001", "123456");
		MyCoinsActivity coins = Robolectric.buildActivity(MyCoinsActivity.class).setup().get();
		ListView list = (ListView) coins.findViewById(R.id.listview);
		waitUntil("the first page", () -> list.getAdapter().getCount() == 21);
		// 41 is the first page's 21 rows plus one more page of 20, not two, so drawing the last
		// row twice asks for a page only once.
		assertEquals(41, drawLastRowTwice(list));
	}
}
