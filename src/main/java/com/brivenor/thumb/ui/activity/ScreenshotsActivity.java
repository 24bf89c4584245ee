/*
 * Shows an image in a square crop view so it can be cropped. On creation it shows a loading dialog
 * and reads either a file path ("path" extra) or a resource id ("id" extra) from the launching
 * intent. LoadScreenshotTask decodes that image off the main thread and hands it back on the UI
 * thread, where the dialog is dismissed and the bitmap is placed in cropView with a crop square
 * sized from the screen width. Top-bar clicks go to ScreenshotsClickListener, and the back key
 * asks through ExitSaveDialog before the screen closes.
 */
package com.brivenor.thumb.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.screenshots.CropImageView;
import com.brivenor.thumb.common.screenshots.ImageEncoder;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.common.widget.LoadingDialog;
import com.brivenor.thumb.ui.dialog.ExitSaveDialog;

public class ScreenshotsActivity extends BaseActivity implements View.OnClickListener,ExitSaveDialog.ExitListener{
	
	CropImageView cropView;
	
	ImageEncoder imageEncoder;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Side of the square crop area given to cropView; the initial 320 is replaced in showBitmap
	 * before it is ever used.
	 */
	private int cropSize = 320;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app.addActivity(this);
		
		setContentView(R.layout.activity_screenshots);
		
		setupTopBar();
		
		initViews();
	}

	private void setupTopBar() {
		((TextView)findViewById(R.id.topbar_menu)).setText("确定");
		findViewById(R.id.topbar_menu_parent).setOnClickListener(this);
		findViewById(R.id.topbar_back).setOnClickListener(this);
	}

	private void initViews() {
		cropView = findViewById(R.id.cropImg);
		
		imageEncoder = new ImageEncoder(this);
		
		progressDialog = LoadingDialog.showLoadingDialog(this);
		
		// 若未从其他控件直接传入图片路径时，则改从本地加载图片
		Intent intent = getIntent();
		// A path wins over an id when both extras exist; with neither, param stays null,
		// decodeBitmap returns null and showBitmap shows the error toast.
		Object param = null;
		if(intent.hasExtra("path")){
			param = intent.getStringExtra("path");
		}else if(intent.hasExtra("id")){
			param = intent.getIntExtra("id", 0);
		}
		new LoadScreenshotTask().execute(param);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive too close together are dropped before any handler runs.
		if(AppUtils.isRapidClick()){
			return;
		}
		ClickUtils.handleClick(v, new ScreenshotsClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always opens the confirmation dialog instead of closing; the screen finishes
			// only through onSure, and onCancel leaves it open.
			new ExitSaveDialog(this,KeyEvent.KEYCODE_BACK).show(getFragmentManager(), "");
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onSure(int type) {
		finish();
	}

	@Override
	public void onCancel(int type) {
	}
	
	private class LoadScreenshotTask extends AsyncTask<Object, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(Object... params) {
			
			return decodeBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			
			showBitmap(result);
		}
		
		protected Bitmap decodeBitmap(Object... params){
			Bitmap bitmap = null;
			// Both sources are decoded with the screen width as the size bound given to
			// BitmapUtils; any other param type yields null.
			if(params[0] instanceof String){
				bitmap = BitmapUtils.decodeSampledFile((String) params[0],mSession.getScreenWidth(), null);
			}else if(params[0] instanceof Integer){
				int id = (Integer)params[0];
				bitmap = BitmapUtils.decodeSampledResource(getResources(), id, mSession.getScreenWidth());
			}
			return bitmap;
		}
		
		protected void showBitmap(Bitmap bitmap){
			// Runs on the UI thread after decoding; the dialog is dismissed whether or not a
			// bitmap came back.
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(bitmap!=null){
				 int width  = mSession.getScreenWidth();
				 // Crop side by screen width: 480 or less gives 280, up to 720 gives 320, wider
				 // gives 380, so a 1080-wide screen gets 380.
				 if(width <= 480){
				 	cropSize = 280;
				 } else if(width <= 720){
					 cropSize = 320;
				 }else{
					 cropSize = 380;
				 }
				 cropView.setCropDrawable(new BitmapDrawable(getResources(), bitmap), cropSize, cropSize);
			}else{
				AppUtils.showShortToast(appContext, "加载原图失败");
			}
		}
		
	}

}
