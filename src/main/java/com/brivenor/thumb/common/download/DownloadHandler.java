package com.brivenor.thumb.common.download;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper thread, so it touches the manager's map and list without locking.
 */
class DownloadHandler extends Handler {

	final DownloadManager manager;

	DownloadHandler(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String url = (String) msg.obj;
			if (manager.downloading.containsKey(url)) {
				DownloadManager.PendingRequest tmp = manager.downloading.get(url);
				String path = tmp.getPath();
				// All callers waiting on the url's path are notified, each with its own request id.
				// They get success or fail depending on msg.what.
				for (int i = 0; i < manager.requests.size(); i++) {
					DownloadManager.PendingRequest tmp2 = manager.requests.get(i);
					if (path.equals(tmp2.getPath())) {
						if (msg.what == 0)
							tmp2.getListener().onDownLoadSuccess(tmp2.getRequestId(),
									path);
						else
							tmp2.getListener().onDownLoadFail(tmp2.getRequestId(),
									"download fail");
						manager.requests.remove(tmp2);
						// Steps back after removal so the element that shifted into slot i is not
						// skipped.
						i--;
					}
				}
				// Clears the url so a later download of it starts a new fetch or hits the cached
				// file.
				manager.downloading.remove(url);
			}
		} catch (Exception e) {
			manager.downloading.remove(msg.obj);
		}

	}
}
