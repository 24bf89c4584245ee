/*
 * Drives MainActivity's cart tab through Robolectric. Goods are added by tapping the cart icons on
 * the home grid (addGoods), and the tab is opened once its row layout holds the expected rows
 * (openCart). Rows are then read and edited through the count, baowei, check and hold helpers. The
 * cart is also kept in UserSession: tests read it to confirm that edits were saved, and write to
 * it to plant rows. Row indexes follow the order in which goods were added, so row 0 is also the
 * session cart's entry 0.
 */
package com.brivenor.thumb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.ui.activity.LoginActivity;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.PayOrderActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShopCartFragmentTest extends AppTest {
	@Test
	public void cartRowsCountsAndEmptyView() throws Exception {
		MainActivity main = startApp();
		// With no places, addGoods only waits for the grid's 20 goods, so the cart is opened after
		// the home page has loaded.
		addGoods(main);
		openCart(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.shopcart_main_content_empty).getVisibility());
		// The empty view's button returns the pager to its first page.
		tap(main.findViewById(R.id.shopcart_main_gotobuy));
		assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

		addGoods(main, 0, 4); // the iPhone (63 left) and the card (4 left)
		LinearLayout rows = openCart(main, 2);
		TextView total = (TextView) main.findViewById(R.id.shopcart_statistical);
		// Each add puts 10 in a row, clamped to what is left: 10 for the iPhone plus 4 for the
		// card gives 2 goods and 14 yuan, so one yuan a unit.
		assertEquals("总共2件商品，合计14元", total.getText().toString());
		assertEquals("4", count(rows, 1).getText().toString());
		assertEquals("", baowei(rows, 1).getText().toString()); // a stored 10 is clamped to the 4 left

		// Holding plus keeps stepping the count: from 10, a second's hold must reach at least 12.
		hold(rows.getChildAt(0).findViewById(R.id.item_jia));
		int held = Integer.parseInt(count(rows, 0).getText().toString());
		assertTrue("held + gave " + held, held >= 12);
		// The card is already at the 4 left, so holding plus changes nothing and the total becomes
		// held + 4.
		hold(rows.getChildAt(1).findViewById(R.id.item_jia));
		assertEquals("4", count(rows, 1).getText().toString());
		assertEquals("总共2件商品，合计" + (held + 4) + "元", total.getText().toString());

		// Typing more than the stock clamps the field to the 63 left.
		count(rows, 0).setText("99");
		assertEquals("63", count(rows, 0).getText().toString());
		assertEquals("", baowei(rows, 0).getText().toString());
		// The first baowei tap sets the count to 10 and labels it 包尾. The second tap brings back
		// 63, so the total is 63 + 4 = 67, which is also the count UserSession keeps for row 0.
		tap(baowei(rows, 0));
		assertEquals("10", count(rows, 0).getText().toString());
		assertEquals("包尾", baowei(rows, 0).getText().toString());
		tap(baowei(rows, 0));
		assertEquals("63", count(rows, 0).getText().toString());
		assertEquals("总共2件商品，合计67元", total.getText().toString());
		assertEquals(63, UserSession.getInstance(main).getShopCart().getJSONObject(0).getInt("count"));
	}

	@Test
	public void editSelectAndDelete() {
		MainActivity main = startApp();
		addGoods(main, 0, 1, 2);
		LinearLayout rows = openCart(main, 3);
		TextView menu = (TextView) main.findViewById(R.id.topbar_menu);
		TextView selected = (TextView) main.findViewById(R.id.shopcart_selected);
		// The top-bar menu switches edit mode and shows 完成 while editing. Removing with nothing
		// checked only shows a toast.
		tap(menu);
		assertEquals("完成", menu.getText().toString());
		tap(main.findViewById(R.id.shopcart_remove));
		assertEquals("没有选中项", ShadowToast.getTextOfLatestToast());

		check(rows, 0);
		assertEquals("全选合计1件商品", selected.getText().toString());
		tap(menu);
		tap(menu); // leaving and entering edit mode keeps the choice
		assertEquals("全选合计1件商品", selected.getText().toString());
		check(rows, 1);
		check(rows, 2);
		assertEquals("全选合计3件商品", selected.getText().toString());
		// Checking every row turns the select-all box on. Tapping the label then clears all three,
		// and tapping it again checks them all.
		assertTrue(((android.widget.CheckBox) main.findViewById(R.id.selected_all)).isChecked());
		tap(selected);
		assertEquals("全选合计0件商品", selected.getText().toString());
		tap(selected);
		assertEquals("全选合计3件商品", selected.getText().toString());
		// Clicking a checked row unchecks it, leaving two checked: removal drops two rows, and the
		// tab badge falls to the one row left.
		check(rows, 1);
		tap(main.findViewById(R.id.shopcart_remove));
		assertEquals("已删除2个商品", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getChildCount());
		assertEquals("1", ((TextView) main.findViewById(R.id.tab_carnums)).getText().toString());

		check(rows, 0);
		tap(main.findViewById(R.id.shopcart_remove));
		// Removing the last row shows the empty view and hides the badge.
		assertEquals(View.VISIBLE, main.findViewById(R.id.shopcart_main_content_empty).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tab_carnums).getVisibility());
	}

	@Test
	public void rowsNoLongerOnSaleAreDropped() throws Exception {
		MainActivity main = startApp();
		addGoods(main, 0);
		UserSession session = UserSession.getInstance(main);
		JSONArray cart = session.getShopCart();
		// The row is planted in the saved cart, next to the added good, so it only shows up on the
		// cart's next load.
		cart.put(new org.json.JSONObject("{goodsId:8,itemTermId:9,count:10}")); // the badge, sold out and off sale
		session.saveShopCart(cart);
		openCart(main, 1);
		// The toast comes only after the cart's load has finished, so it is awaited. After it, the
		// total, the saved cart and the badge count only the remaining good.
		waitUntil("the dropped rows", () -> "部分商品已下架被自动清除出购物车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("总共1件商品，合计10元", ((TextView) main.findViewById(R.id.shopcart_statistical)).getText().toString());
		assertEquals(1, session.getShopCart().length());
		assertEquals("1", ((TextView) main.findViewById(R.id.tab_carnums)).getText().toString());

		// A cart holding nothing but that row ends empty: the content view is GONE and the saved
		// cart is cleared.
		session.saveShopCart(new JSONArray("[{goodsId:8,itemTermId:9,count:10}]"));
		main.selectPage(0);
		openCart(main, 0);
		waitUntil("the empty view", () -> main.findViewById(R.id.shopcart_main_content_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.shopcart_main_content).getVisibility());
		assertEquals(0, session.getShopCart().length());
	}

	@Test
	public void settleLogsInThenOrders() {
		MainActivity main = startApp();
		addGoods(main, 0, 3);
		LinearLayout rows = openCart(main, 2);
		count(rows, 1).setText("5");
		// Settling while logged out opens LoginActivity rather than the order.
		tap(main.findViewById(R.id.shopcart_settlement));
		follow(main, LoginActivity.class);

		logIn("13800000002", "654321");
		tap(main.findViewById(R.id.shopcart_settlement));
		PayOrderActivity order = follow(main, PayOrderActivity.class);
		// The order gets the rows' item terms and counts, comma-joined in row order, and 10 + 5
		// gives ￥15.
		assertEquals("2,5", order.getIntent().getStringExtra("itemTermIds"));
		assertEquals("10,5", order.getIntent().getStringExtra("joinCounts"));
		assertEquals("￥15", ((TextView) order.findViewById(R.id.payorder_all)).getText().toString());
	}

	/** Taps the cart icon of the home grid's goods at the given places (0 = the first good). */
	public static void addGoods(MainActivity main, int... places) {
		// Place n maps to adapter position getNumColumns() + n, so the first getNumColumns()
		// positions are never tapped. getView builds a fresh row whose cart icon is tapped, and
		// each add is followed by a second of idling.
		GridView grid = (GridView) main.findViewById(R.id.gbmain_gridview);
		waitUntil("the goods", () -> IndianaFragmentTest.goods(grid) == 20);
		for (int place : places) {
			View row = grid.getAdapter().getView(grid.getNumColumns() + place, null, grid);
			tap(row.findViewById(R.id.item_cart_layout));
			idle(1000);
		}
	}

	/** Taps the cart tab and waits for the given number of rows. */
	public static LinearLayout openCart(MainActivity main, int count) {
		((RadioGroup) main.findViewById(R.id.fragment_tabs)).getChildAt(3).performClick();
		LinearLayout rows = (LinearLayout) main.findViewById(R.id.shopcart_content_layout);
		// Tab 3 is the cart. The call blocks until the content layout holds exactly count rows, so
		// count must match what the cart will show.
		waitUntil("the cart's rows", () -> rows.getChildCount() == count);
		idle(100);
		return rows;
	}

	static void check(LinearLayout rows, int row) {
		// Clicks the row's checkbox with idling before and after; clicking the same row again
		// unchecks it.
		idle(1000);
		rows.getChildAt(row).findViewById(R.id.item_checkbox).performClick();
		idle(300);
	}

	static EditText count(LinearLayout rows, int row) {
		return (EditText) rows.getChildAt(row).findViewById(R.id.item_count);
	}

	static TextView baowei(LinearLayout rows, int row) {
		return (TextView) rows.getChildAt(row).findViewById(R.id.item_baowei);
	}

	/** Holds the button down for a second of real time (its repeats run on a thread of their own). */
	static void hold(View button) {
		// The down and up events share one down time and the point 5,5, with the up 1000 ms later.
		// In between, the main looper is idled every 20 ms while the test sleeps in real time, so
		// the work posted by the button's repeat thread runs. An interrupt is rethrown as
		// IllegalStateException.
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			idle(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(300);
	}
}
