/*
 * Drives the show-order screen for a prize the account has received. received logs in, calls the
 * API to give order 1 an address and then to confirm its receipt, and builds PublishOrderActivity
 * for that order. Pictures come by two paths: the camera, answered by writing a JPEG and returning
 * RESULT_OK, and the album, answered by the Photos provider registered under the media authority.
 * The first test checks the text and picture rules, adds, deletes and re-adds pictures, and
 * publishes; the second points UPLOAD_URL at /nowhere/ on the local port and expects a failure
 * toast.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PublishOrderTest extends AppTest {
	/** The device's pictures: MediaStore's images, one photo in DCIM/Camera. */
	public static class Photos extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query answers with this one
		 * path.
		 */
		static File photo;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The row has a single value, and MatrixCursor.addRow rejects a row whose length
			// differs from the column count, so callers must ask for exactly one column.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { photo.getPath() });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	static File photo(File file) throws IOException {
		file.getParentFile().mkdirs();
		// A blank 800 by 1200 RGB image gives a real JPEG file of nonzero size; the parent
		// directories are made first so the write has somewhere to go.
		ImageIO.write(new BufferedImage(800, 1200, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Order 1 given an address and received, as the winning records' own screens do. */
	static PublishOrderActivity received() {
		startApp();
		logIn("13800000001", "123456");
		// An array so that the anonymous callback can count finished calls; each wait below needs
		// the count the step before it reached.
		final int[] done = { 0 };
		ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
			@Override public void onResult(int tag, String data) { done[0]++; }
			// Any failed call ends the test at once with the error passed to the callback.
			@Override public void onFailure(int what, int tag, String error) { throw new AssertionError(error); }
		};
		RequestParams address = new RequestParams();
		address.put("receiveName", "张三");
		address.put("phone", "13800000001");
		address.put("address", "北京市 北京市 东城区建国路1号");
		address.put("id", 1);
		new ApiClient(RuntimeEnvironment.getApplication()).request(callback, ApiMethods.submitOrderInfo, address);
		// The address must be stored before confirmOrder is sent, which is why this wait sits
		// between the two requests.
		waitUntil("the address", () -> done[0] == 1);
		RequestParams order = new RequestParams();
		order.put("orderId", 1);
		new ApiClient(RuntimeEnvironment.getApplication()).request(callback, ApiMethods.confirmOrder, order);
		waitUntil("the receipt", () -> done[0] == 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishOrderActivity.class).putExtra("orderId", 1);
		return Robolectric.buildActivity(PublishOrderActivity.class, intent).setup().get();
	}

	/**
	 * Reads the application's latest popup window, so it must be called right after the tap that
	 * opened the popup.
	 */
	static View popupView(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static void takePhoto(PublishOrderActivity publish) throws IOException {
		tap(publish.findViewById(R.id.publish_select_img));
		tap(popupView(R.id.getimg_makephoto));
		Intent camera = shadowOf(publish).getNextStartedActivity();
		// Written after the camera intent starts and before the result is delivered, at the
		// temp.jpg in external storage that the screen is expected to pick up on RESULT_OK.
		photo(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
	}

	static String publishSays(PublishOrderActivity publish) {
		return toastAfterTap(publish.findViewById(R.id.publish_btn));
	}

	@Test
	public void publishWithAlbumAndCamera() throws IOException {
		PublishOrderActivity publish = received();
		GridView pictures = (GridView) publish.findViewById(R.id.publish_img_layout);
		((EditText) publish.findViewById(R.id.publish_content)).setText(" 好的 ");
		// " 好的 " counts 4 characters with its spaces but only 2 without them, so this refusal
		// shows that the spaces don't count toward the three.
		assertEquals("获奖感言不得少于3字呢，亲。", publishSays(publish));
		((EditText) publish.findViewById(R.id.publish_content)).setText("手机收到了，很好用");
		assertEquals("至少要上传一张图片呢，亲。", publishSays(publish));

		takePhoto(publish);
		Photos.photo = photo(new File(publish.getCacheDir(), "DCIM/Camera/a.jpg"));
		// Registered under media, MediaStore's authority, so the album screen's image query
		// reaches Photos.
		Robolectric.setupContentProvider(Photos.class, "media");
		tap(publish.findViewById(R.id.publish_select_img));
		tap(popupView(R.id.getimg_album));
		PhotoAlbumActivity album = follow(publish, PhotoAlbumActivity.class);
		GridView albums = (GridView) album.findViewById(R.id.photo_album_gridview);
		waitUntil("the albums", () -> albums.getChildCount() == 1);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		ViewGroup column = (ViewGroup) album.findViewById(R.id.first_column);
		waitUntil("the photos", () -> column.getChildCount() == 1);
		tap(column.getChildAt(0));
		assertTrue(album.isFinishing());
		// The album's result code and intent are handed to the publish screen by hand with
		// receiveResult.
		shadowOf(publish).receiveResult(album.getIntent(), shadowOf(album).getResultCode(),
				shadowOf(album).getResultIntent());
		idle(100);
		// The count goes to 2 here, to 1 after deleting, and back to 2 after another camera photo.
		assertEquals(2, pictures.getChildCount());

		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		tap(popupView(R.id.delalbum_del));
		assertEquals(1, pictures.getChildCount());
		takePhoto(publish);
		idle(100);
		assertEquals(2, pictures.getChildCount());

		tap(publish.findViewById(R.id.publish_btn));
		waitUntil("the uploads", publish::isFinishing);
		assertEquals("发布晒单成功", ShadowToast.getTextOfLatestToast());
		// One upload is expected per picture, named show-2-1.jpg and show-2-2.jpg on the server.
		assertTrue(server.uploadedFile("show-2-1.jpg").length > 0);
		assertTrue(server.uploadedFile("show-2-2.jpg").length > 0);
		WinningRecordActivity wins = Robolectric.buildActivity(WinningRecordActivity.class).setup().get();
		ListView list = (ListView) wins.findViewById(R.id.listview);
		// A freshly built winning-records screen must show this one prize ending in 已晒单.
		waitUntil("the shown prize", () -> list.getChildCount() == 1 && WinningTest.row(list).endsWith("已晒单"));
	}

	@Test
	public void failedUploadIsAFailure() throws IOException {
		PublishOrderActivity publish = received();
		// UPLOAD_URL in the package metadata is changed after the screen is built, so the screen
		// must read it at publish time for the failure to happen.
		shadowOf(publish.getPackageManager()).getInternalMutablePackageInfo(publish.getPackageName()).applicationInfo.metaData.putString("UPLOAD_URL",
				"http://127.0.0.1:" + PORT + "/nowhere/");
		((EditText) publish.findViewById(R.id.publish_content)).setText("手机收到了，很好用");
		takePhoto(publish);
		tap(publish.findViewById(R.id.publish_btn));
		waitUntil("the upload", () -> "晒单失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(publish.isFinishing());
		// The progress dialog must be closed after the failure and not left over the screen.
		assertFalse(publish.progressDialog.isShowing());
	}
}
