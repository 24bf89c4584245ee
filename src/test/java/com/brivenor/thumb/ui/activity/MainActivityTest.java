/*
 * Drives MainActivity under Robolectric on two points. First, its bottom radio tabs move the view
 * pager. Second, the back key returns to the first tab before it finishes the activity, and only
 * on a second press after a toast. The second test reads UserSession's observer count before and
 * after a recreate, so a registration left by the old instance would show as a larger number, and
 * it also checks that the chosen tab survives.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	@Test
	public void tabsAndBack() {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.fragment_tabs);
		// Clicking from the last tab down to 0 changes the page on every click, so each assertion
		// sees a real move and not the starting position.
		for (int i = 4; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			idle(100);
			assertEquals(i, pager.getCurrentItem());
		}

		tabs.getChildAt(2).performClick();
		// From tab 2, the first back press returns the pager to tab 0 instead of closing the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager.getCurrentItem());
		assertFalse(main.isFinishing());

		// Already on tab 0, this press only shows the exit toast; the next press, right after it,
		// finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void turnedScreenLeavesNoObserverAndKeepsItsTab() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) main.get().findViewById(R.id.fragment_tabs)).getChildAt(4).performClick();
		idle(100);
		int observers = session.countObservers(); // the screen and its user centre
		main.recreate(); // as a turn of the screen does
		idle(100);
		// The count must equal the one read before recreate, so the destroyed screen has let go of
		// the session.
		assertEquals(observers, session.countObservers());
		assertEquals(4, ((ViewPager) main.get().findViewById(R.id.viewpager)).getCurrentItem());
		((RadioGroup) main.get().findViewById(R.id.fragment_tabs)).getChildAt(3).performClick();
		idle(100);
		assertEquals(3, ((ViewPager) main.get().findViewById(R.id.viewpager)).getCurrentItem());
	}
}
