/*
 * Hosts three IndianaRecordFragment pages, built with -1, 0 and 2, in a ViewPager linked both ways
 * to a RadioGroup of tabs. Checking a tab moves the pager. Selecting a page checks its tab and
 * calls refresh on that page's fragment; the exception is the first loadTabFragment(0), from
 * onCreate, which only sets loaded. A cursor as wide as one tab slides under the tabs during
 * onPageScrolled. updateTabTitles rewrites the labels with counts, such as 全部(12).
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.adapter.FragmentListPagerAdapter;
import com.brivenor.thumb.common.base.BaseFragmentActivity;
import com.brivenor.thumb.ui.fragment.IndianaRecordFragment;

import java.util.ArrayList;

/**
 * 夺宝记录
 */
public class IndianaRecordActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	private ImageView cursor;
	private int cursorWidth;
	ViewPager viewPager;
	/**
	 * The index in this list matches both the pager position and the RadioGroup child index.
	 */
	ArrayList fragments = new ArrayList();
	/**
	 * Stays false until the first loadTabFragment(0) in onCreate. After that, every selection of
	 * page 0 refreshes it.
	 */
	private boolean loaded;
	/**
	 * cursorX is where the last cursor animation ended, and targetX is where the next one should
	 * end, both in pixels from the first tab.
	 */
	private float cursorX = 0;
	private float targetX = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new IndianaRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_indiana_record);
		initTopBar();
		initViews();
		loadTabFragment(0);
		handler.sendEmptyMessageDelayed(0, 10);
	}

	private void initTopBar() {
		((TextView) findViewById(R.id.topbar_name)).setText("夺宝记录");
	}

	private void initViews() {
		tabGroup = findViewById(R.id.fragment_tabs);
		Fragment [] tabFragments = new Fragment []{new IndianaRecordFragment(-1), new IndianaRecordFragment(0), new IndianaRecordFragment(2)};
		String [] tabTitles = new String[]{"全部", "进行中", "已揭晓"};
		int tabCount = tabFragments.length;
		for (int i = 0; i < tabCount; i++) {
			fragments.add(tabFragments[i]);
			((RadioButton) tabGroup.getChildAt(i)).setText(tabTitles[i]);
		}
		tabGroup.setOnCheckedChangeListener(this);
		viewPager = findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// A limit of 2 keeps the pages on both sides of the shown one, so all three pages stay in
		// the pager.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);

		cursor = findViewById(R.id.drag_cursor);
		// For example, a 1080-pixel-wide screen with three tabs gives a 360-pixel cursor.
		cursorWidth = appHelper.getScreenWidth() / tabCount;
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		param.width = cursorWidth;
		cursor.setLayoutParams(param);
		cursor.invalidate();
		viewPager.postDelayed(new IndianaRecordLoadTask(this), 500);
	}

	private void loadTabFragment(int index){
		switch (index) {
		case 0:
			if(loaded){
				((IndianaRecordFragment) fragments.get(0)).refresh();
			}else{
				loaded = true;
			}
			break;
		case 1:
			((IndianaRecordFragment) fragments.get(1)).refresh();
			break;
		case 2:
			((IndianaRecordFragment) fragments.get(2)).refresh();
			break;
		default:
			break;
		}
	}

	public void updateTabTitles(int allSum, int doingSum, int doneSum) {
		((RadioButton) tabGroup.getChildAt(0))
				.setText("全部(" + allSum + ")");
		((RadioButton) tabGroup.getChildAt(1))
				.setText("进行中(" + doingSum + ")");
		((RadioButton) tabGroup.getChildAt(2))
				.setText("已揭晓(" + doneSum + ")");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This scans for the checked child instead of using checkedId, so the tab order must match
		// the page order.
		int tabCounts = tabGroup.getChildCount();
		for(int i=0; i<tabCounts; i++){
			RadioButton rb = (RadioButton) tabGroup.getChildAt(i);
			if(rb.isChecked()){
				viewPager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// For example, position 1 at offset 0.5 with a width of 360 gives a targetX of 540,
		// halfway between the second and third tabs.
		targetX = (position + positionOffset) * cursorWidth;
		moveCursor();
	}

	/**
	 * Checks the page's tab (a swipe as well as a tap) and refreshes the fragment of the pager's
	 * current page.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
		int currentIndex = viewPager.getCurrentItem();
		loadTabFragment(currentIndex);
	}

	private void moveCursor() {
		// Each call animates from the last end point. fillAfter keeps the cursor drawn at targetX
		// afterward, because the view's layout position never changes.
		TranslateAnimation animation = new TranslateAnimation(cursorX, targetX, 0, 0);
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
		cursorX = targetX;
	}

	@Override
	public void finish() {
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}

}
