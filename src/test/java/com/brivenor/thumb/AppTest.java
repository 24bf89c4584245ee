/*
 * Base for the app's Robolectric tests: every test gets a freshly reset ShopServer, and static
 * helpers drive the app the way a person would. The main looper's clock is paused and moved only
 * by idle, while the server answers on real threads. So waitUntil and tap mix looper time with
 * wall-clock sleeps, letting replies and the wall-clock click guard catch up. The remaining
 * helpers read the UI back as strings: texts walks the view tree, and follow and loadedUrl open
 * the activity an earlier one started.
 */
package com.brivenor.thumb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenor.thumb.ui.activity.BootActivity;
import com.brivenor.thumb.ui.activity.LoginActivity;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app in Robolectric against the stand-in server, started as the app's start does, from
 * BootActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The stand-in's port: the manifest's, unless -Dshop.port moves it (TestApplication). */
	public static final int PORT = Integer.getInteger("shop.port", ShopServer.DEFAULT_PORT);

	protected ShopServer server;

	@Before
	public void startServer() {
		// This runs before every test, so each test meets the server after reset, not in the state
		// an earlier test left it.
		server = ShopServer.start(PORT);
		server.reset();
	}

	/** Lets the main thread run for the given time of the app's clock. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main thread until the server's answers have made the condition true. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The 15 s deadline is wall time. Each pass checks the condition first, so a condition
		// that is already true returns at once. Otherwise it runs 50 ms of looper time, to handle
		// callbacks already posted, and sleeps 20 ms so replies from the server's threads can
		// land.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle(50);
			sleep(20);
		}
	}

	private static void sleep(long millis) {
		try {
			// Math.max stops a negative wait, which tap computes once 850 ms have already passed,
			// from reaching Thread.sleep, which throws on negatives.
			Thread.sleep(Math.max(0, millis));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches the app and follows BootActivity to MainActivity, as a person's tap does. */
	public static MainActivity startApp() {
		// setup runs create, start and resume. The 2100 ms of idle passes BootActivity's
		// two-second delay, so its MainActivity intent is queued and can be launched.
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		idle(2100);
		Intent next = shadowOf(boot).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/**
	 * Taps a view as a person does: after a pause longer than the app's rapid-click guard
	 * (AppUtils.isRapidClick, 800 ms), then through the click's press animation.
	 */
	public static void tap(View view) {
		idle(1000);
		// Example: with the last tap at wall time 10 000 and now at 10 300, this sleeps 550 ms, so
		// at least 850 ms separate the clicks. On the first tap lastTap is 0, the difference is
		// negative, and there is no sleep.
		sleep(lastTap + 850 - System.currentTimeMillis()); // the guard reads the wall clock, which idle leaves
		// performClick returns false when the view has no click listener, which fails the test
		// here.
		assertTrue("tapped view is not clickable", view.performClick());
		lastTap = System.currentTimeMillis();
		// The 300 ms of looper time lets the press animation and whatever the click posted run.
		idle(300);
	}

	/**
	 * Wall-clock time of the previous tap. Being static, it carries over from one test to the next
	 * within the run.
	 */
	private static long lastTap;

	/** Taps the view and returns the toast that follows, once shown (a server's answer comes after the tap). */
	public static String toastAfterTap(View view) {
		// The count is taken before the tap, so only a toast shown after it ends the wait, even if
		// an earlier toast had the same text.
		int shown = ShadowToast.shownToastCount();
		tap(view);
		waitUntil("a toast", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through LoginActivity, as the user centre's tap opens it. */
	public static void logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		tap(login.findViewById(R.id.login_login));
		// The page finishes only once the server accepts the login, so a refused login makes this
		// wait time out.
		waitUntil("the login", login::isFinishing);
	}

	/** Draws the list's last row twice, as a layout pass can, and waits for the next page; the rows then. */
	public static int drawLastRowTwice(ListView list) {
		// The last row's view is asked for twice with no convertView, as repeated layout passes
		// would. Both requests reach the adapter before the wait. The extra second of sleep gives
		// a possible second page time to be added, so it would show in the returned count.
		int rows = list.getAdapter().getCount();
		list.getAdapter().getView(rows - 1, null, list);
		list.getAdapter().getView(rows - 1, null, list);
		waitUntil("the next page", () -> list.getAdapter().getCount() > rows);
		sleep(1000); // room for a second page's answer
		idle(100);
		return list.getAdapter().getCount();
	}

	/** Opens the activity the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Opens the WebViewActivity the given one started last; the address its WebView loads. */
	public static String loadedUrl(Activity from) {
		WebViewActivity web = follow(from, WebViewActivity.class);
		// Robolectric's WebView shadow records the last loadUrl address without loading anything.
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** The page at the address, as a browser gets it: the HTTP status, a space, the page's text. */
	public static String fetch(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// For statuses of 400 and up the body comes from getErrorStream, since getInputStream
		// throws for them.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Brings the activity back to the front, as when the screen over it closes. */
	public static void returnTo(Activity activity) {
		// The activity is already resumed, so it must be paused before onResume can run again; the
		// idle then lets what onResume posts run.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		idle(100);
	}

	/** Drops the app's session as a new process would; stored preferences stay. */
	public static void restartProcess() throws ReflectiveOperationException {
		// Reflection reaches the private static instance field. Clearing it leaves the stored
		// preferences as they are.
		Field instance = UserSession.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The texts of the visible text views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is invisible or gone hides its whole subtree. Empty texts are skipped. The
		// walk is depth-first, a parent before its children, in child index order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The text of the activity's text view (or field) with the id. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		// EditText qualifies because it extends TextView. Any other view type with this id throws
		// ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String screen(Activity activity) {
		// All visible texts of the window joined with " | ", as AppStart prints them.
		return String.join(" | ", texts(activity.getWindow().getDecorView()));
	}
}
