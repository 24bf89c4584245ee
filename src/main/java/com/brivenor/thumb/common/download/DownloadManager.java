/*
 * download names the cache file by the md5 of the url in the application cache directory, then
 * either answers at once or queues a PendingRequest. The first request for a url also starts a
 * DownloadThread. The thread writes that same file and posts what 0 or 1 to the handler, with the
 * url as obj. downloading and requests are the shared queues that results are matched against. All
 * callers share one instance through getInstance.
 */
package com.brivenor.thumb.common.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivenor.thumb.common.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps each url being fetched to the first request made for it. Other callers for the same url
 * wait in requests under their own ids.
 */
public class DownloadManager {
	/**
	 * Keyed by url and holding the request that started the thread, so containsKey tells whether a
	 * fetch of that url is running.
	 */
	HashMap<String, PendingRequest> downloading;
	/**
	 * Every waiting request of every url, the starting one included; requests for one url all
	 * carry its path.
	 */
	ArrayList<PendingRequest> requests;

	/**
	 * DownloadHandler uses Handler's no-argument constructor, so results are delivered on the
	 * thread that first calls getInstance. That thread needs a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(this);

	private Context appContext;

	private DownloadManager(Context context) {
		// Only the application context is kept, so the long-lived instance holds no activity.
		this.appContext = context.getApplicationContext();
		requests = new ArrayList<DownloadManager.PendingRequest>();
		downloading = new HashMap<String, DownloadManager.PendingRequest>();
	}

	private static DownloadManager instance = null;

	/**
	 * The context is used only to reach the application context, so the first caller's context
	 * decides the cache directory.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Fetches one url into the cache file and reports the result to the handler: what 0 for
	 * success, what 1 for failure.
	 */
	private class DownloadThread extends Thread {
		private String url, path;

		public DownloadThread(Context context, String url) {
			this.url = url;
			// Must build the same path as download(); otherwise the exists() check there would
			// never find a finished file.
			this.path = appContext.getCacheDir() + "/"
					+ AppUtils.md5(this.url);
		}

		@Override
		public void run() {
			File file = new File(this.path);

			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				// 12 s to connect and 15 s for each read; a timeout ends in the failure branch
				// below.
				conn.setConnectTimeout(12000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[40960];
				int ret = 0;
				// Copies until read returns 0 or -1, 40 KB at a time.
				while ((ret = is.read(buf)) > 0) {
					fos.write(buf, 0, ret);
				}
				is.close();
				fos.close();
				conn.disconnect();
				Message msg = new Message();
				msg.what = 0;
				// The url is the message's only payload, so results are told apart by url, not by
				// request id.
				msg.obj = url;
				handler.sendMessage(msg);
				// Returning here keeps the failure message below from also being sent.
				return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A partial file would pass for a finished one in download().
			file.delete();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = url;
			handler.sendMessage(msg);
		}

	}

	/**
	 * One caller waiting on a url. The path is the shared cache file for that url.
	 */
	class PendingRequest {
		private int requestId;
		private DownloadListener listener;
		private String path;

		PendingRequest(int requestId, DownloadListener listener, String path) {
			this.requestId = requestId;
			this.listener = listener;
			this.path = path;
		}

		public int getRequestId() {
			return requestId;
		}

		public DownloadListener getListener() {
			return listener;
		}

		public String getPath() {
			return path;
		}
	}

	public interface DownloadListener {
		void onDownLoadSuccess(int requestId, String path);

		void onDownLoadFail(int requestId, String error);
	}

	/**
	 * When the cache file already exists and is not still being written, the listener is called at
	 * once on the caller's thread. Otherwise the listener is notified later on the handler's thread.
	 */
	public void download(DownloadListener listener, int requestId, String url) {

		// Example: two calls for one url with ids 1 and 2 before the fetch ends. The first
		// registers itself and starts a thread, the second only joins requests, and both wait on
		// one download into the same md5-named file.
		String path = appContext.getCacheDir() + "/" + AppUtils.md5(url);
		final File file = new File(path);

		// A file whose url is still in downloading may be partly written, so it is reported only
		// after its thread has finished.
		if (file.exists() && !downloading.containsKey(url))
			listener.onDownLoadSuccess(requestId, path);
		else {
			// A later caller waits under its own id; the handler notifies the requests with the
			// url's path.
			if (downloading.containsKey(url)) {
				requests.add(new PendingRequest(requestId, listener,
						path));
			} else {
				PendingRequest request = new PendingRequest(requestId, listener,
						path);
				// The entry must be registered before the thread starts, so the handler can find
				// it when the result arrives.
				downloading.put(url, request);
				requests.add(request);

				new DownloadThread(appContext, url).start();
			}
		}

	}

}
