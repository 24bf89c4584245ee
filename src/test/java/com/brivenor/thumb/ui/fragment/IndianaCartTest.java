/*
 * Robolectric test of the home grid's cart buttons. The tab badge counts distinct goods in the
 * cart, and the session's cart keeps each good's id with its selling term id.
 */
package com.brivenor.thumb.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.ui.activity.MainActivity;

import org.junit.Test;

public class IndianaCartTest extends AppTest {
	/**
	 * Adding the first good twice keeps the badge at 1; a second good makes it 2.
	 */
	@Test
	public void addsToCartOnceAndCountsTheBadge() throws Exception {
		MainActivity main = startApp();
		GridView grid = (GridView) main.findViewById(R.id.gbmain_gridview);
		waitUntil("the goods", () -> IndianaFragmentTest.goods(grid) == 20);
		TextView badge = (TextView) main.findViewById(R.id.tab_carnums);
		assertEquals(View.INVISIBLE, badge.getVisibility());

		tap(good(grid, 0).findViewById(R.id.item_cart_layout));
		idle(1000);
		assertEquals("1", badge.getText().toString());

		tap(good(grid, 0).findViewById(R.id.item_cart_layout));
		idle(1000);
		assertEquals("1", badge.getText().toString());
		tap(good(grid, 1).findViewById(R.id.item_cart_layout));
		idle(1000);
		assertEquals("2", badge.getText().toString());
		// the cart keeps the good and the term shown: the iPhone's selling term 2
		assertEquals(1, UserSession.getInstance(main).getShopCart().getJSONObject(0).getInt("goodsId"));
		assertEquals(2, UserSession.getInstance(main).getShopCart().getJSONObject(0).getInt("itemTermId"));
	}

	/** The grid's laid-out cell of the n-th good. */
	public static View good(GridView grid, int n) {
		// getChildAt counts only laid-out children, so adapter position numColumns + n is shifted
		// by the first visible position: with 2 columns, first visible 0 and n = 1, this is child
		// 3. A good scrolled off the screen gives null.
		return grid.getChildAt(grid.getNumColumns() + n - grid.getFirstVisiblePosition());
	}
}
