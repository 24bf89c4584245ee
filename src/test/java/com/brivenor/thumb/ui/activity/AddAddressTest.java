/*
 * Drives AddAddressActivity's save through each of its checks in turn, reading every refusal from
 * a toast. Then it picks a region on the popup's three wheels, saves, and reopens the form to see
 * the saved fields filled back in. The wheels are moved by synthetic touch events and then stepped
 * frame by frame, one queued task per frame.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class AddAddressTest extends AppTest {
	/**
	 * Picks a region in AddressPopupWindow: taps wheels (0 province, 1 city, 2 district) the given
	 * rows off their centre, in pairs of wheel and rows, then 确定.
	 */
	static void pickRegion(AddAddressActivity address, int... moves) {
		tap(address.findViewById(R.id.address_region));
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] wheels = { R.id.wheel_one, R.id.wheel_two, R.id.wheel_three };
		for (int i = 0; i < moves.length; i += 2) {
			View wheel = content.findViewById(wheels[moves[i]]);
			// Example: on a 700 px wheel a move of 3 puts y at 350 + 300 = 650, three rows below
			// the centre; a move of -1 lands one row above.
			float y = wheel.getHeight() / 2f + moves[i + 1] * wheel.getHeight() / 7f; // 7 rows show
			long t = SystemClock.uptimeMillis();
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
			// Down and up at the same point, 50 ms apart, give the wheel a tap with no drag in
			// between.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
			// The wheel's scroller steps by messages sent without delay: its time passes by frames.
			for (int frame = 0; frame < 100; frame++) {
				// A hundred frames of 16 ms come to 1.6 s of clock, one queued task each, before
				// idle lets any timed work finish.
				ShadowSystemClock.advanceBy(Duration.ofMillis(16));
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			idle(300);
		}
		tap(content.findViewById(R.id.wheel_submit));
	}

	static void type(AddAddressActivity address, int id, String text) {
		((EditText) address.findViewById(id)).setText(text);
	}

	static String saveSays(AddAddressActivity address) {
		// Save is the top bar's menu button. Each refusal and the final success come back as a
		// toast.
		return toastAfterTap(address.findViewById(R.id.topbar_menu));
	}

	@Test
	public void checksWheelsAndSavedFields() {
		startApp();
		logIn("13800000001", "123456");
		// The same intent, with its intentData of 1, is reused below to reopen the form after
		// saving.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("intentData", 1);
		AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		assertEquals("姓名不能为空", saveSays(address));
		type(address, R.id.address_name, "Li2");
		// "Li2" fails on its digit. The "Li 明" that follows passes, so Chinese, English and a
		// space may be mixed.
		assertEquals("收件人只能是中英文", saveSays(address));
		type(address, R.id.address_name, "Li 明");
		type(address, R.id.address_phone, "1380000000");
		assertEquals("手机号必须为11位", saveSays(address));
		type(address, R.id.address_phone, "13900000009");
		assertEquals("省市区不能为空", saveSays(address));

		pickRegion(address, 0, 3, 1, 1, 2, 1);
		assertEquals("浙江省 宁波市 江北区", text(address, R.id.address_region));
		// The province is moved first, then the city and district by 2 each, and last the province
		// one row up. That final move resets city and district to their first entries, so the
		// earlier city and district moves do not remain.
		pickRegion(address, 0, 3, 1, 2, 2, 2, 0, -1); // a new province starts at its first city and district
		assertEquals("江苏省 南京市 玄武区", text(address, R.id.address_region));
		assertEquals("详细地址不能为空", saveSays(address));
		type(address, R.id.address_detail, "中山路#1");
		// '#' fails the detail check, while the space and digit in "中山路 1号" pass.
		assertEquals("详细地址只能是中英文和数字", saveSays(address));
		type(address, R.id.address_detail, "中山路 1号");
		assertEquals("保存成功", saveSays(address));
		assertTrue(address.isFinishing());

		// Reopening with the same intent shows every saved field, so the address was stored for
		// this login.
		address = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		assertEquals("Li 明|13900000009|江苏省 南京市 玄武区|中山路 1号", text(address, R.id.address_name) + "|"
				+ text(address, R.id.address_phone) + "|" + text(address, R.id.address_region) + "|" + text(address, R.id.address_detail));
	}
}
