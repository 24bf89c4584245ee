/*
 * Tests the version check that MainActivity starts on launch. The server's newest version decides
 * whether an UpdateDialog opens, whether the update is forced, and what the dialog's buttons and
 * keys do. check() runs the queued VersionUpdateService by hand and returns the dialog it started.
 * download() accepts a non-forced update, after which the DownloadManager shadow holds the request
 * and downloadChanged() sends the change notices a download would. Each check() takes one
 * started-service intent and one started activity off the queues, so every launch or startService
 * needs its own check().
 */
package com.brivenor.thumb.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateServiceTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the service MainActivity started, as the system would; the dialog it opens, or null. */
	private UpdateDialog check() {
		// Fails unless the next queued service start is VersionUpdateService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(VersionUpdateService.class.getName(), started.getComponent().getClassName());
		VersionUpdateService service = Robolectric.buildService(VersionUpdateService.class, started).create().get();
		// The service stops itself once its check is done, so any prompt has been started by then.
		waitUntil("the version check", () -> shadowOf(service).isStoppedBySelf());
		Intent prompt = shadowOf(app).getNextStartedActivity();
		return prompt == null ? null : Robolectric.buildActivity(UpdateDialog.class, prompt).setup().get();
	}

	/** The download service tells of a change from its own thread. */
	private static void downloadChanged() throws InterruptedException {
		// notifyChange runs on a separate thread that is joined. idle(0) then runs the main
		// looper's pending work, so the dialog's reaction happens before the asserts.
		Thread provider = new Thread(() -> RuntimeEnvironment.getApplication().getContentResolver()
				.notifyChange(UpdateDialog.DOWNLOADS_URI, null));
		provider.start();
		provider.join();
		idle(0);
	}

	private UpdateDialog download(String description) {
		// Version 2, not forced: the dialog must show the description with update_must hidden, and
		// confirming closes the dialog.
		server.setNewestVersion(2, description, false);
		startApp();
		UpdateDialog dialog = check();
		assertEquals(description, ((TextView) dialog.findViewById(R.id.update_description)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.update_must).getVisibility());
		tap(dialog.findViewById(R.id.dialog_makesure));
		assertTrue(dialog.isFinishing());
		return dialog;
	}

	private ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	/** The one queued download's request. */
	private DownloadManager.Request queued() {
		// Fails unless some download is queued; the id in the first row gives its request.
		Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		return downloads().getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		download("修复了若干问题");
		DownloadManager.Request request = queued();
		// The apk's name carries the version, 2.
		assertTrue(shadowOf(request).getUri().toString().endsWith("/files/thumb-2.apk"));
		downloadChanged();
		// A change while the status is not yet successful starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		// The system's download service (not run by Robolectric) fetches the file from the stand-in.
		HttpURLConnection file = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
		// Checks that the server serves a non-empty file with the package-archive type at the
		// queued address.
		assertEquals(200, file.getResponseCode());
		assertEquals("application/vnd.android.package-archive", file.getContentType());
		assertTrue(file.getInputStream().readAllBytes().length > 0);
		// Only a successful status starts the install, an ACTION_VIEW of the apk type.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		downloadChanged();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		downloadChanged();
		assertNull("the finished download is watched no more", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void failedDownloadShowsToast() throws Exception {
		download("新版本");
		// A failed status shows a toast, removes the request and starts nothing.
		shadowOf(queued()).setStatus(DownloadManager.STATUS_FAILED);
		downloadChanged();
		assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, downloads().getRequestCount());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void onlyNewerVersionPromptsAndOnlyForcedQuits() {
		MainActivity main = startApp();
		// startApp's own check finds the same version, so no dialog opens.
		assertNull("same version", check());
		// Version 0 is older, so it prompts nothing even though it is forced.
		server.setNewestVersion(0, "旧版本", true);
		main.startService(new Intent(main, VersionUpdateService.class));
		assertNull("older version", check());

		server.setNewestVersion(2, "新版本", false);
		main.startService(new Intent(main, VersionUpdateService.class));
		UpdateDialog dialog = check();
		// For a non-forced update, back and then cancel close the dialog but leave MainActivity
		// running, and no download is queued.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(dialog.findViewById(R.id.dialog_makecancel));
		assertTrue(dialog.isFinishing());
		assertFalse(main.isFinishing());
		assertEquals(0, downloads().getRequestCount());
	}

	@Test
	public void forcedUpdateQuitsOnCancelOrBackOnly() {
		server.setNewestVersion(3, "重要更新", true);
		MainActivity main = startApp();
		UpdateDialog dialog = check();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_must).getVisibility());
		// Keys other than back leave a forced update alone; cancel quits MainActivity.
		dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		idle(100);
		assertFalse(main.isFinishing());
		tap(dialog.findViewById(R.id.dialog_makecancel));
		assertTrue(main.isFinishing());

		// A second launch gets its own check and dialog, where back quits MainActivity.
		main = startApp();
		dialog = check();
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse("an outside touch leaves a forced update open", dialog.isFinishing());
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(100);
		assertTrue(main.isFinishing());
	}
}
