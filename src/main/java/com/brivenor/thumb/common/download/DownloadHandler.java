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
				String path = manager.downloading.get(url).getPath();
				// All callers waiting on the url's path are notified, each with its own request id.
				// They get success or fail depending on msg.what.
				for (int i = 0; i < manager.requests.size(); i++) {
					DownloadManager.PendingRequest request = manager.requests.get(i);
					if (path.equals(request.getPath())) {
						if (msg.what == 0)
							request.getListener().onDownLoadSuccess(request.getRequestId(),
									path);
						else
							request.getListener().onDownLoadFail(request.getRequestId(),
									"download fail");
						manager.requests.remove(request);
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
