/*
 * Opens SearchActivity from the main screen's top-bar menu and checks its two ways to search:
 * typed text with the search button, and a tap on a hot word in the list. Both fill the result
 * grid, whose items open ShopDetailsActivity. A second test stops the server before the screen
 * opens, so the hot-word request fails with a network toast.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {
	@Test
	public void hotWordsAndTypedTextListGoodsThatOpenTheirDetails() {
		MainActivity main = startApp();
		tap(main.findViewById(R.id.topbar_menu_img));
		SearchActivity search = follow(main, SearchActivity.class);
		ListView words = (ListView) search.findViewById(R.id.listview);
		GridView results = (GridView) search.findViewById(R.id.search_gridview);
		EditText field = (EditText) search.findViewById(R.id.search_keyedit);
		waitUntil("the hot words", () -> words.getChildCount() == 5);
		assertEquals("[手机]", texts(words.getChildAt(0)).toString());

		// With the field empty, the search is refused with a toast and no request.
		tap(search.findViewById(R.id.search_searchnow));
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		field.setText("不存在的东西");
		tap(search.findViewById(R.id.search_searchnow));
		waitUntil("no match", () -> "没有检索到相关商品".equals(ShadowToast.getTextOfLatestToast()));

		field.setText("小米");
		tap(search.findViewById(R.id.search_searchnow));
		waitUntil("the typed text's goods", () -> results.getChildCount() == 3);
		// The field is cleared first, so the single result can come only from the tapped word.
		field.setText("");
		words.performItemClick(words.getChildAt(1), 1, 1);
		waitUntil("the word's goods", () -> results.getChildCount() == 1);
		assertEquals("索尼 WH-1000XM5 降噪耳机", texts(results.getChildAt(0)).get(0));

		results.performItemClick(results.getChildAt(0), 0, 0);
		ShopDetailsActivity details = follow(search, ShopDetailsActivity.class);
		// The details screen receives the good's id, 5, as intentData.
		assertEquals(5, details.getIntent().getIntExtra("intentData", 0));
	}

	@Test
	public void hotWordsFailureIsToasted() {
		MainActivity main = startApp();
		// Stopped after the main screen is up, so only the search screen's request fails.
		server.stop();
		tap(main.findViewById(R.id.topbar_menu_img));
		follow(main, SearchActivity.class);
		waitUntil("the failure", () -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
	}
}
