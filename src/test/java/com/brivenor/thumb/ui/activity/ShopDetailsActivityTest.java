/*
 * Robolectric tests of the goods-detail screen for one sales term, run through the app's own views
 * against the local server that AppTest runs. The screen is reached in one of three ways: from the
 * home grid, from a banner, or through open, which starts it straight from a term id. The tests
 * then read its header, its join list and the pages its header links load, and follow its buttons
 * to the screens they start. buy changes a term's sales on the server as a second customer would,
 * through post, so it must run before the screen loads the state the test expects.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.SignUtils;
import com.brivenor.thumb.ui.fragment.IndianaCartTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class ShopDetailsActivityTest extends AppTest {
	/**
	 * The first good's detail screen shows its selling term: 63 numbers left and progress 37 add
	 * up to 100. The header links then open the description page, the past terms and the empty
	 * show-order list, and the footer fills the cart and buys.
	 */
	@Test
	public void sellingTermFromTheHomeGrid() throws Exception {
		MainActivity main = startApp();
		GridView grid = (GridView) main.findViewById(R.id.gbmain_gridview);
		// The grid's first numColumns cells are not goods (see goods and good), so more children
		// than columns means the first good is laid out.
		waitUntil("the goods", () -> grid.getChildCount() > grid.getNumColumns());
		// Adapter position numColumns is the first good's.
		grid.performItemClick(IndianaCartTest.good(grid, 0), grid.getNumColumns(), 0);
		ShopDetailsActivity details = follow(main, ShopDetailsActivity.class);
		ListView list = (ListView) details.findViewById(R.id.listview);
		// The list's adapter also counts the header view: 3 is the header plus two join records.
		waitUntil("the join records", () -> list.getAdapter().getCount() == 3);
		assertEquals("进行中", text(details, R.id.header_state));
		assertEquals("剩余：63", text(details, R.id.header_restCount));
		assertEquals(37, ((ProgressBar) details.findViewById(R.id.header_progress_horizontal)).getProgress());
		// Position 1 is the first join record below the header.
		assertTrue(texts(list.getAdapter().getView(1, null, list)).get(0).startsWith("幸运星"));

		tap(details.findViewById(R.id.header_graphic_details));
		String url = loadedUrl(details);
		// The description URL is the API base plus getItemDescribution with the good's id 1, not a
		// term id.
		assertEquals(ApiClient.getApiUrl(details) + "getItemDescribution?itemId=1", url);
		String page = fetch(url);
		assertTrue(page, page.startsWith("200 ") && page.contains("Apple iPhone 15 128G 黑色") && page.contains("/img/iphone-1.png"));
		// fetch's result starts with the HTTP status, so an unknown id must give 404.
		assertTrue(fetch(url.replace("=1", "=99")).startsWith("404 "));
		tap(details.findViewById(R.id.header_phase_out));
		OldPublishActivity past = follow(details, OldPublishActivity.class);
		ListView pastList = (ListView) past.findViewById(R.id.listview);
		waitUntil("the past terms", () -> pastList.getAdapter().getCount() == 1);
		assertTrue(texts(pastList.getAdapter().getView(0, null, pastList)).contains("获奖者：小明"));
		tap(details.findViewById(R.id.header_show_order));
		follow(details, BaskOrderActivity.class);
		// With no show-orders the list screen only shows a toast; the wait ends on that toast.
		waitUntil("the show-orders", () -> "暂无晒单纪录".equals(ShadowToast.getTextOfLatestToast()));

		tap(details.findViewById(R.id.footer_addtocar));
		// idle(1000) lets the cart change run before the badge is read.
		idle(1000);
		assertEquals("1", text(details, R.id.footer_carnums));
		tap(details.findViewById(R.id.footer_buynow));
		// Buy now leaves the details screen and turns MainActivity's pager to page 3.
		assertTrue(details.isFinishing());
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}

	/**
	 * Banner pages are tagged with the good id. The tap on good 1's page must show the term the
	 * server gives for that good, not one taken from the id.
	 */
	@Test
	public void bannerLaunchTakesTheTermFromTheServer() {
		MainActivity main = startApp();
		ViewPager banner = (ViewPager) main.findViewById(R.id.lqc_viewpager);
		waitUntil("the banners", () -> banner.getChildCount() > 0);
		View iphone = null;
		for (int i = 0; i < banner.getChildCount(); i++)
			if (Integer.valueOf(1).equals(banner.getChildAt(i).getTag())) iphone = banner.getChildAt(i);
		tap(iphone);
		ShopDetailsActivity details = follow(main, ShopDetailsActivity.class);
		ListView list = (ListView) details.findViewById(R.id.listview);
		// the good's selling term 2 and its two joins, not term 1 (the good's id) and its three
		waitUntil("the join records", () -> list.getAdapter().getCount() > 1);
		idle(1000);
		// After the idle the count must still be the header plus two joins; the three joins of
		// term 1 would make it 4.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(text(details, R.id.header_title).contains("[第2期]"));

		assertTrue(details.handler.hasMessages(1)); // the banner loop's next tick
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(details); // as a turn of the screen, without finish
		assertFalse("the banner loop outlives its page", details.handler.hasMessages(1));
	}

	/**
	 * Forty buys of one number, on top of term 2's two joins, give 42 joins, which pages of 20
	 * split as 20, 20 and 2. Drawing the last row twice must ask for one page only, so the count
	 * reaches 1 + 20 + 20 = 41.
	 */
	@Test
	public void lastJoinRowDrawnTwiceAsksForOnePage() throws Exception {
		for (int i = 0; i < 40; i++) {
			buy(2, 1); // 42 joins of the iPhone's term 2: three pages
		}
		ShopDetailsActivity details = open(2);
		ListView list = (ListView) details.findViewById(R.id.listview);
		// 21 is the header and the first page of 20.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 21);
		assertEquals(41, drawLastRowTwice(list));
	}

	/**
	 * Term 1 of good 6 sells out, counts down while it waits, then opens. The rules page read
	 * during the wait says the term is not yet open, the footer points to term 2, and the opened
	 * term's go-to-buy leads there.
	 */
	@Test
	public void waitingTermCountsDownOpensAndLeadsToTheNewestTerm() throws Exception {
		server.setOpenDelayMs(8000); // the rules page is read before the term opens
		ShopDetailsActivity selling = open(6); // the E-card's term 1, 4 numbers left
		waitUntil("the selling term", () -> text(selling, R.id.header_state).equals("进行中"));
		buy(6, 4);
		ShopDetailsActivity details = open(6);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(details, ShopDetailsActivity.class);
		// ActivityManager's task list now reports this screen as the top activity while its
		// countdown runs.
		shadowOf((ActivityManager) details.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		waitUntil("the countdown", () -> text(details, R.id.header_waitpub_layout).startsWith("揭晓倒计时"));
		assertEquals("待揭晓", text(details, R.id.header_state));
		tap(details.findViewById(R.id.header_calculation_rules));
		assertTrue(fetch(loadedUrl(details)).contains("本期尚未揭晓"));
		assertEquals("第2期正在火热进行中", text(details, R.id.footer_new_term));
		waitUntil("its end", () -> text(details, R.id.header_waitpub_layout).equals("正在计算..."));

		idle(3000);
		// When the countdown ends, the screen starts a new details screen for the opened term.
		ShopDetailsActivity opened = follow(details, ShopDetailsActivity.class);
		waitUntil("the winner", () -> text(opened, R.id.header_state).equals("已揭晓"));
		assertEquals("获奖者：夺宝达人", text(opened, R.id.header_winner_name));
		tap(opened.findViewById(R.id.header_calculation_details));
		String page = fetch(loadedUrl(opened));
		// The calculation page must end its formula with the lucky number shown in the header,
		// taken after the label prefix.
		assertTrue(page, page.contains(" = " + text(opened, R.id.header_lucky_number).substring("幸运号码：".length()) + "</p>"));

		tap(opened.findViewById(R.id.footer_gotobuy));
		ShopDetailsActivity newest = follow(opened, ShopDetailsActivity.class);
		waitUntil("the newest term", () -> text(newest, R.id.header_state).equals("进行中"));
		assertTrue(text(newest, R.id.header_title).contains("[第2期]"));
	}

	/** A tap past the app's rapid-click guard, which reads the real clock (AppUtils.isRapidClick). */

	static ShopDetailsActivity open(int termId) {
		// The intentData extra carries the term id; setup drives the screen through create, start
		// and resume without the home screen.
		return Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("intentData", termId)).setup().get();
	}

	/** Another customer (13800000003) buys numbers of a term, as the shop's other clients do. */
	public static void buy(int termId, int count) throws Exception {
		// Logs in afresh on every call; the secretKey is SignUtils.sign of the same phone and
		// password.
		String login = post("login", "phone=13800000003&password=111111&secretKey=" + SignUtils.sign("13800000003", "111111"));
		// A login reply without data.cookie throws JSONException and fails the test.
		String cookie = new JSONObject(login).getJSONObject("data").getString("cookie");
		// One call adds one join of count numbers: forty calls of 1 give forty new join rows.
		post("payItemTerms", "cookie=" + cookie + "&itemTermIds=" + termId + "&joinCounts=" + count);
	}

	/**
	 * POSTs form to /app/<method> on the local server and returns the reply body as UTF-8 text.
	 * The form goes out unencoded, so its values must need no URL escaping.
	 */
	private static String post(String method, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/app/" + method).openConnection();
		// Writing a body turns the request into a POST; the body is fully sent before the reply is
		// read.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException on an error status, so a failed call fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
