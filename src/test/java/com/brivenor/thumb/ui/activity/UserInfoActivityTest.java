/*
 * Robolectric tests of the profile screen and the picture tools it uses: nickname editing, avatar
 * choice from the gallery or camera, the album list, the paged photo wall and the zoomable image
 * view. Robolectric starts no activity by itself. So each test takes the next intent a screen
 * started for a result, builds that screen from it, and hands its result back with receiveResult,
 * in the order the app would. Gallery answers media-store queries: setupContentProvider registers
 * it under MediaStore.AUTHORITY once its static photos list is set, and save writes the JPEG files
 * that list names.
 */
package com.brivenor.thumb.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.widget.PhotoScrollView;
import com.brivenor.thumb.common.widget.ZoomImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

public class UserInfoActivityTest extends AppTest {
	/** The device's gallery: MediaStore's images, from a database as the media store's are. */
	public static class Gallery extends ContentProvider {
		/**
		 * Paths returned by every query, one row each. The list is shared by all tests, so each
		 * test sets it before registering the provider; a null list makes query throw.
		 */
		static List<String> photos;

		/**
		 * Ignores the uri, selection and order. Every call builds a new in-memory database with
		 * one _data column, inserts photos in list order with duplicates kept, and returns all
		 * rows. Asking for any column but _data fails.
		 */
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			SQLiteDatabase db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_data text)");
			for (String photo : photos)
				db.execSQL("insert into images values (?)", new Object[] { photo });
			return db.query("images", columns, null, null, null, null, null);
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Logs in, opens the user centre and taps the avatar, returning the profile screen that tap
	 * started.
	 */
	static UserInfoActivity open() {
		logIn("13800000001", "123456");
		MainActivity main = LoginActivityTest.userCentre();
		TextView name = (TextView) main.findViewById(R.id.usercenter_username);
		// The nickname is awaited so the user centre has loaded the user before the tap.
		waitUntil("the user's info", () -> name.getText().toString().equals("小明"));
		tap(main.findViewById(R.id.usercenter_userimg));
		return follow(main, UserInfoActivity.class);
	}

	/**
	 * An empty nickname is refused with a toast before any request. A new one is saved, shown on
	 * return, and read back by a screen built after restartProcess.
	 */
	@Test
	public void changeTheNickname() throws ReflectiveOperationException {
		UserInfoActivity info = open();
		assertEquals("13800000001", text(info, R.id.userinfo_phone));
		tap(info.findViewById(R.id.userinfo_nickname_layout));
		UserInfoModeActivity mode = follow(info, UserInfoModeActivity.class);
		tap(mode.findViewById(R.id.topbar_menu));
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) mode.findViewById(R.id.modeinfo_nickname)).setText("大明");
		tap(mode.findViewById(R.id.topbar_menu));
		waitUntil("the change", mode::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		returnTo(info);
		assertEquals("大明", text(info, R.id.userinfo_nickname));

		restartProcess();
		// Built with no intent, so the name can come only from what was stored, not from the
		// earlier screen.
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitUntil("the stored name", () -> text(again, R.id.userinfo_nickname).equals("大明"));
	}

	/**
	 * Avatar from the album: pick, crop, upload, cache. Then the camera path, which must lead to
	 * the crop screen with the file the camera wrote.
	 */
	@Test
	public void changeTheAvatar() throws IOException {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		String picked = new File(camera, "a.jpg").getPath();
		Gallery.photos = Arrays.asList(picked);
		save(picked);
		// The photos list and the JPEG are in place before any screen queries the provider.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		UserInfoActivity info = open();

		source(info, R.id.getimg_album);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.photo_album_gridview);
		// The single photo's folder, Camera, names the one album.
		waitUntil("the albums", () -> grid.getCount() == 1);
		assertEquals("Camera", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_path)).getText());
		grid.performItemClick(null, 0, 0);
		ViewGroup column = (ViewGroup) album.findViewById(R.id.first_column);
		waitUntil("the photo wall", () -> column.getChildCount() == 1);
		tap(column.getChildAt(0));
		assertTrue(album.isFinishing());
		// Hands the album's result back as the system would; the profile screen then starts the
		// crop screen.
		shadowOf(info).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getStringExtra("path"));
		ScreenshotsActivity screenshots = Robolectric.buildActivity(ScreenshotsActivity.class, crop.intent).setup().get();
		// The crop screen shows a dialog while it loads the photo; the wait ends when the dialog
		// closes.
		waitUntil("the photo", () -> !ShadowDialog.getLatestDialog().isShowing());
		screenshots.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(100);
		// Back opens the exit dialog as a fragment with an empty tag; its cancel button must keep
		// the screen open.
		DialogFragment exit = (DialogFragment) screenshots.getFragmentManager().findFragmentByTag("");
		tap(exit.getDialog().findViewById(R.id.dialog_makecancel));
		assertFalse(screenshots.isFinishing());
		// The top-bar menu confirms the crop and finishes with the cropped picture as its result.
		tap(screenshots.findViewById(R.id.topbar_menu_parent));
		assertTrue(screenshots.isFinishing());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(screenshots).getResultIntent());

		waitUntil("the upload", () -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast()));
		String head = UserSession.getInstance(info).getHeadImageUrl(), key = "avatar-10001-1.jpg";
		// The session keeps the cached copy: the cache dir plus the md5 of the uploaded file's
		// download URL.
		assertEquals(info.getCacheDir() + "/" + AppUtils.md5("http://127.0.0.1:" + PORT + "/files/" + key), head);
		byte[] uploaded = server.uploadedFile(key);
		assertArrayEquals(Files.readAllBytes(new File(head).toPath()), uploaded);
		// Every JPEG opens with 0xFF 0xD8. Masking with 0xFF turns the signed bytes -1 and -40
		// into 255 and 216, so (255 << 8) | 216 = 0xFFD8.
		assertEquals(0xFFD8, (uploaded[0] & 0xFF) << 8 | uploaded[1] & 0xFF);

		source(info, R.id.getimg_makephoto);
		IntentForResult photo = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		// The camera intent names the output file; the test writes a JPEG there as the camera
		// would.
		Uri taken = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		save(taken.getPath());
		// A camera result carries no data intent, so the screen must go by the path it gave the
		// camera.
		shadowOf(info).receiveResult(photo.intent, Activity.RESULT_OK, null);
		assertEquals(taken.getPath(), shadowOf(info).getNextStartedActivityForResult().intent.getStringExtra("path"));
	}

	/**
	 * Five rows make two albums: four rows from the camera folder and one from Screenshots. After
	 * a recreate the list must come back, and a camera row view reused for Screenshots must lose
	 * its fourth thumbnail.
	 */
	@Test
	public void albumsAfterTheScreenTurns() throws IOException {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg");
		File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/b.jpg");
		camera.getParentFile().mkdirs();
		shots.getParentFile().mkdirs();
		save(camera.getPath());
		save(shots.getPath());
		// Duplicate paths count as separate photos, so the camera album fills four thumbnail
		// slots.
		Gallery.photos = Arrays.asList(camera.getPath(), camera.getPath(), camera.getPath(), camera.getPath(), shots.getPath());
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ActivityController<PhotoAlbumActivity> album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup();
		waitUntil("the albums", () -> ((GridView) album.get().findViewById(R.id.photo_album_gridview)).getCount() == 2);
		album.recreate(); // the loader hands its cursor to the new screen
		GridView grid = (GridView) album.get().findViewById(R.id.photo_album_gridview);
		waitUntil("the albums again", () -> grid.getCount() == 2);

		// The album order is not fixed here, so the camera row is found by its label.
		int cameraRow = text(grid.getAdapter().getView(0, null, grid), R.id.item_path).equals("Camera") ? 0 : 1;
		View row = grid.getAdapter().getView(cameraRow, null, grid);
		ImageView fourth = (ImageView) row.findViewById(R.id.item_img_4);
		waitUntil("the camera's fourth thumbnail", () -> fourth.getDrawable() != null);
		// Passing row as convertView makes the adapter reuse the camera row for the Screenshots
		// album.
		assertEquals("Screenshots", text(grid.getAdapter().getView(1 - cameraRow, row, grid), R.id.item_path));
		// Screenshots has one photo, so the reused row's fourth slot must be emptied at once.
		assertNull(fourth.getDrawable());
	}

	/**
	 * The photo wall shows no loading dialog for an empty list. 43 photos load in pages of 21: the
	 * first while the wall is hidden, the next after a touch release.
	 */
	@Test
	public void photoWallPagesOn() throws IOException {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoScrollView wall = (PhotoScrollView) LayoutInflater.from(host).inflate(R.layout.layout_photowall, null);
		host.setContentView(wall);
		idle(100);
		wall.setPhotos(new ArrayList<String>());
		assertNull("no photos, nothing to wait for", ShadowDialog.getLatestDialog());

		File wide = new File(host.getCacheDir(), "wide.jpg");
		// ImageIO writes a real JPEG file on the JVM side, 800 by 200 so it is wider than tall.
		ImageIO.write(new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB), "jpg", wide);
		wall.setPhotos(new ArrayList<String>(Collections.nCopies(43, wide.getPath())));
		// Hidden while the first page loads; its loading dialog must still be dismissed.
		wall.setVisibility(View.GONE);
		CountDownLatch firstPage = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
		// only after the tasks queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(firstPage::countDown); // after the page's 21 tasks
		waitUntil("the first page's tasks", () -> firstPage.getCount() == 0);
		idle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		wall.setVisibility(View.VISIBLE);
		wall.onTouch(wall, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // loads the second page
		ViewGroup[] columns = { (ViewGroup) wall.findViewById(R.id.first_column),
				(ViewGroup) wall.findViewById(R.id.second_column), (ViewGroup) wall.findViewById(R.id.third_column) };
		// 43 photos in pages of 21 split as 21, 21 and 1; the 22 awaited is 21 + 1, summed over
		// the three columns.
		waitUntil("the third page after the second", () -> columns[0].getChildCount() + columns[1].getChildCount()
				+ columns[2].getChildCount() == 22);
	}

	/**
	 * A 1500 by 2000 bitmap in a 540 by 960 view scales by 540 / 1500 = 0.36 to a height of 720,
	 * with its top at (960 - 720) / 2 = 120. So a tap at y 60 is outside the picture, and a 300
	 * pixel drag across it must report nothing.
	 */
	@Test
	public void zoomImageFitsAndTellsTapsFromDrags() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ZoomImageView zoom = new ZoomImageView(host, null);
		new FrameLayout(host).addView(zoom);
		zoom.layout(0, 0, 540, 960);
		Canvas canvas = new Canvas(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));
		zoom.draw(canvas); // before its picture is set
		zoom.setImageBitmap(Bitmap.createBitmap(1500, 2000, Bitmap.Config.ARGB_8888));
		zoom.draw(canvas); // fitted to the width: 540x720, from y 120
		List<String> taps = new ArrayList<String>();
		zoom.setZoomImageClickListener(new ZoomImageView.ZoomImageClickListener() {
			@Override public void onImageClick() { taps.add("image"); }
			@Override public void onOutsideClick() { taps.add("outside"); }
		});
		touch(zoom, MotionEvent.ACTION_DOWN, 270, 60);
		touch(zoom, MotionEvent.ACTION_UP, 270, 60);
		assertEquals(Arrays.asList("outside"), taps);
		touch(zoom, MotionEvent.ACTION_DOWN, 100, 480);
		touch(zoom, MotionEvent.ACTION_MOVE, 400, 485);
		touch(zoom, MotionEvent.ACTION_UP, 400, 485);
		assertEquals("a drag is no tap", 1, taps.size());
	}

	/**
	 * Sends one event straight to onTouchEvent with down and event times 0, skipping dispatch and
	 * any touch listener.
	 */
	static void touch(View view, int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Taps the avatar, then the picture source in GetImagePopup. */
	static void source(UserInfoActivity info, int button) {
		tap(info.findViewById(R.id.header_layout));
		// GetImagePopup is a PopupWindow; Robolectric's application shadow keeps the latest one
		// shown.
		View popup = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
		tap(popup.findViewById(button));
	}

	/**
	 * Writes an 800 by 600 JPEG at quality 90; the parent folder must already exist, or
	 * FileOutputStream throws.
	 */
	static void save(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
