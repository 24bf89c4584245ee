/*
 * Runs an update prompt as an activity, reading the download URL, the description and the force
 * flag from the launching intent. Confirming enqueues the file with the system DownloadManager and
 * registers a ContentObserver on the downloads provider. The observer checks this download's
 * status on each change. On success it launches the package installer on the downloaded file; on
 * failure it removes the download. When isForceUpdate is 1, either button, or back, broadcasts
 * BROADCAST_QUIT_APP.
 */
package com.brivenor.thumb.ui.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;

public class UpdateDialog extends BaseActivity implements View.OnClickListener {
	/**
	 * Observed with notifyForDescendants set to true, so a change to any download row triggers
	 * onChange.
	 */
	public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
	private DownloadObserver observer;
	
	private TextView descriptionView;
	private TextView mustView;
	private Button sureButton;
	private Button cancelButton;
	
	private String downloadUrl;
	private String description;
	private int forceUpdate;
	/**
	 * Holds the id returned by enqueue; the observer filters its query by this id to see only this
	 * download.
	 */
	private long downloadId = 0;
	private DownloadManager downloadManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_update);
		Intent intent = getIntent();
		downloadUrl = intent.getStringExtra("downLoadUrl");
		description = intent.getStringExtra("description");
		// A missing extra defaults to 0, which makes the update optional.
		forceUpdate = intent.getIntExtra("isForceUpdate", 0);
		
		initViews();
	}


	private void initViews() {
		descriptionView = findViewById(R.id.update_description);
		mustView = findViewById(R.id.update_must);
		sureButton = findViewById(R.id.dialog_makesure);
		cancelButton = findViewById(R.id.dialog_makecancel);
		
		descriptionView.setText(description);
		// The must-update notice is shown only for 1; any other value leaves its layout visibility
		// unchanged.
		if (forceUpdate == 1) {
			mustView.setVisibility(View.VISIBLE);
		}
		
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (AppUtils.isRapidClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.dialog_makesure:
			downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
			request.setTitle(getString(R.string.app_name));  
			request.setDescription("新版本下载");
			 
			// The id must be stored before the observer is registered, because the observer's
			// first onChange queries by it.
			downloadId = downloadManager.enqueue(request); 
			
			observer = new DownloadObserver(new Handler());
		    getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
		    
			break;
		}
		// Both buttons reach this point, so the prompt closes whether or not a download was
		// started.
		finish();
		// Sent for either button, so with a forced update the app is told to quit even after the
		// download was started.
		if (forceUpdate == 1) {
			Intent broadcast = new Intent("BROADCAST_QUIT_APP");
			sendBroadcast(broadcast);
		}
	}
    
    /**
     * onChange is delivered on the Handler passed in, which onClick creates on the UI thread, so
     * the toasts and startActivity calls run there.
     */
    class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Filtering by downloadId ignores changes to other downloads reported under the same
            // URI.
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c!=null && c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Pending and running states match no case, so the observer stays registered until
                // a final status arrives.
                switch (c.getInt(columnIndex)) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Unregistered before acting so that later changes to the row do not launch
                    // the installer again.
                    getContentResolver().unregisterContentObserver(this);
                    AppUtils.showToast(UpdateDialog.this, "updateVersion");
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The local file name becomes a file URI with the package-archive MIME type,
                    // so the installer is the activity that handles the intent.
                    install.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                    startActivity(install);
                    break;
                case DownloadManager.STATUS_FAILED:
                    getContentResolver().unregisterContentObserver(this);
                    // Removes the failed entry from the download manager.
                    downloadManager.remove(downloadId);
                    AppUtils.showLongToast(appContext, "下载新版本失败");
                    break;
                }
            }
            c.close();
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back still falls through to the default key handling after the broadcast, and the return
		// value is whatever super gives.
		if (forceUpdate == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent broadcast = new Intent("BROADCAST_QUIT_APP");
			sendBroadcast(broadcast);
		}
		return super.onKeyDown(keyCode, event);
	}
}
