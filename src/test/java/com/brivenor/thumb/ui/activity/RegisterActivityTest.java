/*
 * Walks RegisterActivity's steps (phone, code, password) for both signing up and resetting a
 * password, each reached from a LoginActivity link. Afterwards it returns to the login screen,
 * which should log in by itself. The phone step opens VerifyCodeDialog; requestCode confirms it
 * and waits for the code page, and the codes typed come from server.lastCheckCode. page and step
 * always act on the ViewAnimator's current child, so the same field and button ids serve every
 * step.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.ui.dialog.VerifyCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {
	/** Opens RegisterActivity from LoginActivity's link, the user centre's path to it. */
	static RegisterActivity open(int link, LoginActivity[] login) {
		MainActivity main = LoginActivityTest.userCentre();
		tap(main.findViewById(R.id.usercenter_login));
		// The one-slot array hands LoginActivity back to the caller, which later returns to it to
		// see the automatic login.
		login[0] = follow(main, LoginActivity.class);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main); // covered: its countdowns stop
		tap(login[0].findViewById(link));
		return follow(login[0], RegisterActivity.class);
	}

	/** Types into the visible step and taps its button. */
	static void step(RegisterActivity register, String text) {
		((EditText) page(register).findViewById(R.id.editbtn_edit)).setText(text);
		tap(page(register).findViewById(R.id.editbtn_btn));
	}

	static View page(RegisterActivity register) {
		return ((ViewAnimator) register.findViewById(R.id.va_hirachy)).getCurrentView();
	}

	static String title(RegisterActivity register) {
		return ((TextView) register.findViewById(R.id.topbar_name)).getText().toString();
	}

	/** Enters the phone, confirms it in VerifyCodeDialog and waits for the code's page; the phone as the dialog showed it. */
	static String requestCode(RegisterActivity register, String phone) {
		step(register, phone);
		DialogFragment confirm = (DialogFragment) register.getFragmentManager().findFragmentByTag("");
		// The phone is read from the dialog before its confirm tap.
		String shown = ((TextView) confirm.getDialog().findViewById(R.id.dialog_phone)).getText().toString();
		tap(confirm.getDialog().findViewById(R.id.dialog_makesure));
		waitUntil("the code", () -> title(register).equals("填写验证码"));
		return shown;
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity[] login = new LoginActivity[1];
		RegisterActivity register = open(R.id.login_register, login);
		// An empty field and a ten-digit number starting with 2 each keep the phone step and show
		// their own toast.
		step(register, "");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		step(register, "2390000000");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// The dialog shows 13900000009 grouped 3-4-4 with dashes.
		assertEquals("139-0000-0009", requestCode(register, "13900000009"));

		TextView resend = (TextView) page(register).findViewById(R.id.editbtn_code);
		assertEquals("重新发送(60)", resend.getText().toString());
		// After 59 s the label still counts down; it changes back only once all 60 ticks have
		// passed.
		idle(59000);
		assertTrue(resend.getText().toString().startsWith("重新发送("));
		// 60 ticks of 1 s each and the last one; each tick is posted from the one before, so frames add a little to each
		waitUntil("the countdown's end", () -> resend.getText().toString().equals("获取验证码"));
		// Tapping after the countdown asks for a code again and restarts the label at 60.
		tap(resend);
		waitUntil("the countdown", () -> resend.getText().toString().equals("重新发送(60)"));
		tap(page(register).findViewById(R.id.editbtn_cannot_receiver));
		View service = shadowOf(register.getApplication()).getLatestPopupWindow().getContentView();
		TextView tel = (TextView) service.findViewById(R.id.dialog_comphone);
		// The service phone is filled in after the popup opens, hence the wait.
		waitUntil("the service phone", () -> tel.getText().toString().equals("400-820-8820"));
		tap(service.findViewById(R.id.dialog_cancel));

		step(register, "12345");
		assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
		String code = server.lastCheckCode("13900000009");
		// A code sure to differ from the real one: 000000, or 111111 if 000000 is the real code.
		step(register, code.equals("000000") ? "111111" : "000000");
		// The refusal shows as the latest dialog closing, and the title shows the screen stayed on
		// the code step.
		waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("填写验证码", title(register));
		step(register, code);
		waitUntil("the password step", () -> title(register).equals("输入密码"));
		// At the password step the shared field switches to hidden text input.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((EditText) page(register).findViewById(R.id.editbtn_edit)).getInputType());
		step(register, "abcde");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		step(register, "abcdef");
		waitUntil("the account", register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Back on LoginActivity, which finishes once the new account is logged in and a cookie is
		// stored.
		returnTo(login[0]);
		waitUntil("the login", login[0]::isFinishing);
		assertTrue(UserSession.getInstance(register).getCookie().length() > 0);
	}

	@Test
	public void phoneConfirmationClosesWhenTheScreenIsRebuilt() {
		// Started straight from an intent with classCode 1, not from a login link.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("classCode", 1);
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		step(register.get(), "13900000009");
		assertTrue(register.get().getFragmentManager().findFragmentByTag("") instanceof VerifyCodeDialog);
		register.recreate(); // as a turn of the screen does
		idle(100);
		// After recreate, nothing is left under the dialog's tag.
		assertEquals(null, register.get().getFragmentManager().findFragmentByTag(""));
	}

	@Test
	public void resetPasswordThenLogIn() {
		LoginActivity[] login = new LoginActivity[1];
		RegisterActivity register = open(R.id.login_forgetpassword, login);
		requestCode(register, "13800000002");
		// The reset path uses the same steps; newpass has 7 characters, above the 6-character
		// minimum the sign-up test checks.
		step(register, server.lastCheckCode("13800000002"));
		waitUntil("the password step", () -> title(register).equals("输入密码"));
		step(register, "newpass");
		waitUntil("the change", register::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		returnTo(login[0]);
		waitUntil("the login with the new password", login[0]::isFinishing);
		assertTrue(UserSession.getInstance(register).getCookie().length() > 0);
	}
}
