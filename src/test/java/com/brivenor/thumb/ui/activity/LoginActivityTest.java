/*
 * Walks a login from the user centre. While logged out, the settings and login taps both open
 * LoginActivity. Badly formed input is refused by toast, and a wrong password keeps the page open
 * with no cookie. The right password closes the page, and the user centre then shows the server's
 * name and credits.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
	/** Starts the app and opens the user centre tab. */
	public static MainActivity userCentre() {
		MainActivity main = startApp();
		((RadioGroup) main.findViewById(R.id.fragment_tabs)).getChildAt(4).performClick();
		// Clicking the fifth child of the tab group switches to the user centre; idle(100) lets
		// the switch run.
		idle(100);
		return main;
	}

	@Test
	public void logInFromTheUserCentre() {
		MainActivity main = userCentre();
		tap(main.findViewById(R.id.usercenter_setting));
		// This consumes the settings tap's intent, so follow below finds the one from the login
		// tap.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(main.findViewById(R.id.usercenter_login));
		LoginActivity login = follow(main, LoginActivity.class);
		EditText phone = (EditText) login.findViewById(R.id.login_phone);
		EditText password = (EditText) login.findViewById(R.id.login_password);
		tap(login.findViewById(R.id.login_login));
		// Both refusals are read right after the tap, with no wait: first the empty phone, then a
		// five-digit password.
		assertEquals("账号格式不对", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		password.setText("12345");
		tap(login.findViewById(R.id.login_login));
		assertEquals("密码格式不对", ShadowToast.getTextOfLatestToast());

		password.setText("654321");
		tap(login.findViewById(R.id.login_login));
		// The refusal shows as the latest dialog closing; the page stays open and the session's
		// cookie stays empty.
		waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertEquals("", UserSession.getInstance(login).getCookie());

		password.setText("123456");
		tap(login.findViewById(R.id.login_login));
		waitUntil("the login", login::isFinishing);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		// Main is resumed again only after the login page finishes; only then must the name and
		// credits from the server appear.
		returnTo(main);
		TextView name = (TextView) main.findViewById(R.id.usercenter_username);
		TextView credits = (TextView) main.findViewById(R.id.usercenter_credits);
		waitUntil("the user's info", () -> name.getText().toString().equals("小明")
				&& credits.getText().toString().equals("￥500"));
	}
}
