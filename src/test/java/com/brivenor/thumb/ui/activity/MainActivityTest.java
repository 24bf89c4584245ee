package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	@Test
	public void tabsAndBack() {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.fragment_tabs);
		for (int i = 4; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			idle(100);
			assertEquals(i, pager.getCurrentItem());
		}

		tabs.getChildAt(2).performClick();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager.getCurrentItem());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
