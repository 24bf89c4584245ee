/*
 * Prepares the Robolectric application before MyApplication's own start. It runs every step ahead
 * of super.onCreate, so the app finds its singletons cleared, the signature set, the server
 * addresses moved to the test port and free memory reported.
 */
package com.brivenor.thumb;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.brivenor.thumb.common.CacheManager;
import com.brivenor.thumb.common.MyApplication;
import com.brivenor.thumb.common.download.DownloadManager;
import com.brivenor.thumb.common.util.BitmapCache;

import java.lang.reflect.Field;

import shopserver.ShopServer;

/**
 * The application under Robolectric. Each test starts as a new process would: the app's
 * singletons are dropped. The package, which has no signing certificate at all here, is given one
 * that is not the release key before MyApplication starts, so the app's signature check runs and
 * fails as on any unofficial build (Robolectric does not carry out the kill that follows). The
 * device reports free memory, as a phone does (BitmapCache sizes itself from it). The settings
 * point at the stand-in's port of the test run.
 */
public class TestApplication extends MyApplication {
	@Override
	public void onCreate() {
		// Each listed class must have a static field named instance. A missing one stops the start
		// with IllegalStateException rather than letting a singleton from the last test survive.
		for (Class<?> type : new Class<?>[] { UserSession.class, CacheManager.class, BitmapCache.class,
				DownloadManager.class }) {
			try {
				Field instance = type.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		PackageInfo app = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
		app.signatures = new Signature[] { new Signature("0123456789abcdef") };
		Bundle settings = app.applicationInfo.metaData;
		for (String key : new String[] { "API_URL", "UPLOAD_URL" }) {
			// Only the port is swapped, and the colon and slash around it keep the match to the
			// port. When PORT equals DEFAULT_PORT nothing changes. A key missing from the manifest
			// gives null here, so replace throws.
			settings.putString(key, settings.getString(key).replace(":" + ShopServer.DEFAULT_PORT + "/", ":" + AppTest.PORT + "/"));
		}
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// That is 512 MiB available.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// This comes last so everything set above is in place when MyApplication reads it.
		super.onCreate();
	}
}
