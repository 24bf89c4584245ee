package com.brivenor.thumb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.ui.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class IndianaFragmentTest extends AppTest {
	@Test
	public void homeShowsBannerNoticeAndGoods() {
		MainActivity main = startApp();
		final GridView grid = (GridView) main.findViewById(R.id.gbmain_gridview);
		final RadioGroup dots = (RadioGroup) main.findViewById(R.id.img_point);
		final TextView notice = (TextView) main.findViewById(R.id.header_notice);
		waitUntil("the first page", () -> goods(grid) == 20 && dots.getChildCount() == 3
				&& notice.getText().length() > 0);
		assertTrue(notice.getText().toString(), notice.getText().toString().startsWith("恭喜"));
		View first = grid.getAdapter().getView(grid.getNumColumns(), null, grid);
		assertEquals(Arrays.asList("Apple iPhone 15 128G 黑色", "开奖进度37.00%"), texts(first).subList(0, 2));

		grid.setSelection(grid.getAdapter().getCount() - 1);
		waitUntil("the second page", () -> goods(grid) > 20);
	}

	@Test
	public void pullDownRefreshes() {
		MainActivity main = startApp();
		GridView grid = (GridView) main.findViewById(R.id.gbmain_gridview);
		waitUntil("the first page", () -> goods(grid) == 20);
		View refresh = main.findViewById(R.id.lqcrefreshloadview);
		TextView label = (TextView) main.findViewById(R.id.lqc_refresh_text);
		idle(1000);
		drag(refresh, 100, 700);
		assertEquals("正在刷新...", label.getText().toString());
		waitUntil("the refresh to end", () -> label.getText().toString().equals("下拉刷新") && goods(grid) == 20);
	}

	static int goods(GridView grid) {
		ListAdapter adapter = grid.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - grid.getNumColumns();
	}

	public static void drag(View view, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 200,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 200, toY, 0));
	}
}
