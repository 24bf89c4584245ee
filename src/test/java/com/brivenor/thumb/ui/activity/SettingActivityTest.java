/*
 * Checks SettingActivity, reached from the user centre after logging in. Four entries open
 * WebViewActivity on API pages carrying the session cookie, the customer service popup shows the
 * numbers and dials, and About shows the version. Logging out opens LoginActivity with the phone
 * filled in, and the logout survives restartProcess with an empty cookie.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.ApiClient;

import org.junit.Test;

public class SettingActivityTest extends AppTest {
	static SettingActivity open() {
		logIn("13800000001", "123456");
		MainActivity main = LoginActivityTest.userCentre();
		tap(main.findViewById(R.id.usercenter_setting));
		return follow(main, SettingActivity.class);
	}

	@Test
	public void pagesServiceAndAbout() throws Exception {
		SettingActivity setting = open();
		String cookie = UserSession.getInstance(setting).getCookie();
		// entries, pages and titles are parallel arrays: index n pairs a button with its page path
		// and its title.
		int[] entries = { R.id.setting_feedback, R.id.setting_common_problems, R.id.setting_user_guide,
				R.id.setting_servicea_greement };
		String[] pages = { "feedback", "question", "userGuide", "serviceAgreement" };
		String[] titles = { "反馈与建议", "常见问题", "新手指南", "服务协议" };
		for (int n = 0; n < entries.length; n++) {
			tap(setting.findViewById(entries[n]));
			WebViewActivity web = follow(setting, WebViewActivity.class);
			assertEquals(titles[n], text(web, R.id.topbar_name));
			String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
			// The URL is the API base, then the page, then ?cookie= and the session cookie, for
			// example the base followed by feedback?cookie= and the cookie.
			assertEquals(ApiClient.getApiUrl(setting) + pages[n] + "?cookie=" + cookie, url);
			// The loaded URL is fetched from the test server; the returned text starts with the
			// status, and the page must hold the title heading and the service phone.
			String page = fetch(url);
			assertTrue(page, page.startsWith("200 ") && page.contains("<h3>" + titles[n]) && page.contains("400-820-8820"));
		}

		tap(setting.findViewById(R.id.setting_customer_service));
		View service = shadowOf(setting.getApplication()).getLatestPopupWindow().getContentView();
		waitUntil("the service info", () -> text(service, R.id.dialog_comphone).equals("400-820-8820")
				&& text(service, R.id.dialog_qq).equals("800088888"));
		tap(service.findViewById(R.id.callphone));
		// The call button starts an ACTION_DIAL intent with the shown phone as a tel: URI; the
		// dialer opens without placing the call.
		Intent dial = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-8820", dial.getDataString());

		tap(setting.findViewById(R.id.setting_about));
		assertEquals("版本 1.0", text(follow(setting, AboutActivity.class), R.id.app_version));
	}

	@Test
	public void logOutSurvivesARestart() throws ReflectiveOperationException {
		SettingActivity setting = open();
		tap(setting.findViewById(R.id.setting_logout));
		assertTrue(setting.isFinishing());
		LoginActivity login = follow(setting, LoginActivity.class);
		assertEquals("13800000001", text(login, R.id.login_phone));

		// After restartProcess the session is read fresh, so the empty cookie shows the logout was
		// stored and not only held in memory.
		restartProcess();
		MainActivity main = LoginActivityTest.userCentre();
		assertEquals(View.VISIBLE, main.findViewById(R.id.usercenter_login).getVisibility());
		assertEquals("", UserSession.getInstance(main).getCookie());
	}
}
