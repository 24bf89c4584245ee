/*
 * Robolectric tests of the home tab: the first page of goods with its banner dots and notice,
 * paging on scroll, pull-to-refresh, and DownloadManager's handling of an image download cut
 * short. goods and drag are shared with other tests: goods counts the grid's goods past its first
 * row, and drag plays a vertical finger gesture.
 */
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
import com.brivenor.thumb.common.download.DownloadManager;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class IndianaFragmentTest extends AppTest {
	/**
	 * The first page holds 20 goods, three banner dots and a notice; scrolling to the grid's end
	 * loads more.
	 */
	@Test
	public void homeShowsBannerNoticeAndGoods() {
		MainActivity main = startApp();
		final GridView grid = (GridView) main.findViewById(R.id.gbmain_gridview);
		final RadioGroup dots = (RadioGroup) main.findViewById(R.id.img_point);
		final TextView notice = (TextView) main.findViewById(R.id.header_notice);
		waitUntil("the first page", () -> goods(grid) == 20 && dots.getChildCount() == 3
				&& notice.getText().length() > 0);
		assertTrue(notice.getText().toString(), notice.getText().toString().startsWith("恭喜"));
		// Position numColumns is the first good; getView builds a fresh cell to read.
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
		// A 600 pixel pull from y 100 to 700 starts a refresh.
		drag(refresh, 100, 700);
		assertEquals("正在刷新...", label.getText().toString());
		// After the refresh the grid holds 20 goods again.
		waitUntil("the refresh to end", () -> label.getText().toString().equals("下拉刷新") && goods(grid) == 20);
	}

	/** An image host that drops the first download midway, then serves the whole image. */
	@Test
	public void imageCutShortIsNoImage() throws Exception {
		// An ephemeral loopback port with backlog 5. The thread answers two connections: the first
		// with one 4-byte chunk and no end, held open until drop opens, and the second with all 8
		// bytes. Two requests made while the first runs must both fail when it is cut, and a third
		// must store the whole file.
		ServerSocket host = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		CountDownLatch drop = new CountDownLatch(1);
		new Thread(() -> {
			for (int n = 0; n < 2; n++) try (Socket s = host.accept()) {
				// Reads the request once and ignores it.
				s.getInputStream().read(new byte[4096]);
				s.getOutputStream().write((n == 0 ? "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nabcd\r\n"
						: "HTTP/1.1 200 OK\r\nContent-Length: 8\r\n\r\nabcdefgh").getBytes());
				// Holding the socket keeps the first reply unfinished; leaving the try then closes
				// it mid-body.
				if (n == 0) drop.await();
			} catch (Exception e) {
			}
		}).start();
		String url = "http://127.0.0.1:" + host.getLocalPort() + "/a.png";
		// DownloadManager saves to the cache dir under the md5 of the URL.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), AppUtils.md5(url));
		List<String> got = new ArrayList<String>();
		DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
			@Override public void onDownLoadSuccess(int requestId, String path) { got.add("ok"); }
			@Override public void onDownLoadFail(int requestId, String error) { got.add("fail"); }
		};
		DownloadManager downloads = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		downloads.download(listener, 1, url);
		waitUntil("the first part", file::exists);
		// A second request for the same URL while the first runs takes no connection of its own:
		// the third request still gets the second one.
		downloads.download(listener, 2, url);
		assertEquals("a file still being written", 0, got.size());
		drop.countDown();
		waitUntil("the drop", () -> got.size() == 2);
		// The cut ends both requests in failure, the waiting one included.
		assertEquals(Arrays.asList("fail", "fail"), got);
		downloads.download(listener, 3, url);
		waitUntil("the whole image", () -> got.size() == 3);
		assertEquals("ok", got.get(2));
		// The file holds only the full body; the 4 bytes of the cut reply are gone.
		assertEquals("abcdefgh", new String(Files.readAllBytes(file.toPath())));
		host.close();
	}

	static int goods(GridView grid) {
		ListAdapter adapter = grid.getAdapter();
		// Subtracts the first row of numColumns cells, which are not goods; gives 0 while no
		// adapter is set.
		return adapter == null ? 0 : adapter.getCount() - grid.getNumColumns();
	}

	/**
	 * One gesture from fromY to toY at x 200: a down, ten moves 20 ms apart at tenths of the
	 * distance (60 pixels each for 100 to 700), and an up 240 ms after the down, all sharing one
	 * down time.
	 */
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
