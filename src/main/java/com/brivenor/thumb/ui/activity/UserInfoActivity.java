/*
 * Shows the signed-in user's id, phone and nickname from mSession and lets the user replace the
 * avatar. A header click opens GetImagePopup. The album or camera result is sent to
 * ScreenshotsActivity for cropping, and the crop result stores croppedImagePath and posts message
 * 0 to the handler. showUploadDialog asks the API for an upload token. onResult stores token and
 * key, moves the cropped file into the cache and posts message 1, and uploadImage sends that file
 * with AsyncHttpClient. croppedImagePath, uploadToken and uploadKey are shared state across these
 * steps and must be set in that order.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.ui.dialog.GetImagePopup;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback,
        GetImagePopup.ImageSourceListener {

    /** 修改头像的临时文件路径 */
    private static final String TEMP_IMAGE_PATH =
        Environment.getExternalStorageDirectory() + "/temp.jpg";

    private TextView idText, phoneText, nicknameText;
    ImageView headerIcon;

    /**
     * Created by showUploadDialog. Every failure branch checks it for null and for showing before
     * dismissing it.
     */
    ProgressDialog uploadDialog;
    /**
     * Holds the crop screen's output path at first. After onResult it holds the path of the cache
     * copy that uploadImage sends.
     */
    String croppedImagePath;
    private String uploadToken, uploadKey;
    /**
     * onMakePhoto passes this URI as EXTRA_OUTPUT so the camera writes the photo here, and the
     * camera result is then cropped from the same URI.
     */
    private Uri tempImageUri = Uri.fromFile(new File(TEMP_IMAGE_PATH)); // 临时文件，保存拍摄的照片
    @SuppressLint("HandlerLeak")
    private Handler handler = new UserInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_userinfo);

        initTopBar();
        initViews();
    }

    private void initTopBar() {
        TextView titleView = findViewById(R.id.topbar_name);
        titleView.setText("我的资料");
        titleView.setTextColor(Color.parseColor("#263238"));
        ((ImageView) findViewById(R.id.topbar_back)).setImageResource(R.drawable.back_black_icon);
        ((RelativeLayout) findViewById(R.id.topbar_layout)).setBackgroundColor(Color.parseColor("#F7F7F7"));
    }

    private void initViews() {
        headerIcon = findViewById(R.id.header_icon);
        BitmapUtils.loadThumbnail(mSession.getHeadImageUrl(), headerIcon);

        idText = findViewById(R.id.userinfo_id);
        phoneText = findViewById(R.id.userinfo_phone);
        nicknameText = findViewById(R.id.userinfo_nickname);
        findViewById(R.id.userinfo_nickname_layout).setOnClickListener(this);
        findViewById(R.id.header_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every resume, so a nickname that UserInfoModeActivity writes into mSession
        // shows when this screen returns.
        idText.setText(mSession.getUserId());
        phoneText.setText(mSession.getPhone());
        nicknameText.setText(mSession.getNickName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo_nickname_layout: // 昵称点击事件
                startActivity(new Intent(this, UserInfoModeActivity.class));
                break;
            case R.id.header_layout: // 头像点击事件
                // This activity is the ImageSourceListener, so the popup's two choices come back
                // as onAlbumSelected or onMakePhoto.
                GetImagePopup imagePopup = new GetImagePopup(this, this);
                View rootView = findViewById(R.id.root);
                imagePopup.setAnimationStyle(R.style.PopupAnimation);
                imagePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                imagePopup.update();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlbumSelected() {
        // Request code 2. onActivityResult recognises the album result by result code 2 and its
        // imgPath extra.
        startActivityForResult(new Intent(this, PhotoAlbumActivity.class), 2);
    }

    @Override
    public void onMakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        // Request code 3 pairs with the RESULT_OK branch in onActivityResult that crops
        // tempImageUri.
        startActivityForResult(intent, 3);
    }

    private void openCrop(Uri imgUri) { // 打开修改头像界面
        Intent cropIntent = new Intent(this, ScreenshotsActivity.class);
        cropIntent.putExtra("path", imgUri.getPath());
        // Request code 4. The crop screen returns its output path in the cropImagePath extra.
        startActivityForResult(cropIntent, 4);
    }

    final void showUploadDialog() {
        // The dialog's content is replaced by a custom layout with a rotating image, stretched to
        // the screen size stored in mSession.
        uploadDialog = ProgressDialog.show(this, "", "", false);
        uploadDialog.setContentView(R.layout.dialog_uploadimg);
        ImageView progressImage = uploadDialog.findViewById(R.id.progress_img);
        Animation rotaAnim = AnimationUtils.loadAnimation(this, R.anim.lqc_rotating);
        LinearInterpolator lin = new LinearInterpolator();
        rotaAnim.setInterpolator(lin);
        progressImage.startAnimation(rotaAnim);
        View mainLayout = uploadDialog.findViewById(R.id.dialog_mainlayout);
        LinearLayout.LayoutParams layparams =
            (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        layparams.width = mSession.getScreenWidth();
        layparams.height = mSession.getScreenHeight();
        mainLayout.setLayoutParams(layparams);
        uploadDialog.show();
        // The upload itself waits for this token request; onResult stores token and key, then
        // posts message 1.
        new ApiClient(appContext).request(this, ApiMethods.getUptoken);
    }

    final void uploadImage() {
        // croppedImagePath must already be set from the crop result or onResult.
        File uploadFile = new File(croppedImagePath);
        // If the file is missing, or RequestParams.put throws FileNotFoundException, the dialog is
        // dismissed and a toast is shown instead of a post.
        if (uploadFile.exists()) {
            try {
                RequestParams rp = new RequestParams();
                // Token and key come from the earlier token response; the same key also named the
                // cache file in onResult.
                rp.put("token", uploadToken);
                rp.put("file", uploadFile);
                rp.put("key", uploadKey);
                new AsyncHttpClient().post(ApiClient.getUploadUrl(appContext), rp, new AvatarUploadCallback(this));
            } catch (FileNotFoundException e) {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                AppUtils.showShortToast(appContext, "没找到图片");
            }
        } else {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            AppUtils.showShortToast(appContext, "图片不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The album branch is chosen by result code 2 alone, whatever the request code. A null
        // imgPath throws inside the try, and both that case and a missing file end at the retry
        // toast.
        if (resultCode == 2) { // 相册选取图片
            try {
                String imgPath = intent.getStringExtra("imgPath"); // 图片地址
                File file = new File(imgPath); // 字符串地址转文件地址
                if (file.exists()) {
                    Uri imageUri = Uri.fromFile(file);
                    openCrop(imageUri);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.showShortToast(appContext, "请重新操作");
        } else if (resultCode == RESULT_OK && requestCode == 3) { // 拍摄新照片
            openCrop(tempImageUri);
        } else if (resultCode == RESULT_OK && requestCode == 4) { // 修改头像完毕
            // Kept so onResult can move this file into the cache before uploading.
            croppedImagePath = intent.getStringExtra("cropImagePath");
            // Message 0 hands the finished crop over to the handler.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onResult(int methodIndex, String data) {
        try {
            JSONObject responseData = new JSONObject(data);
            uploadToken = responseData.getString("uptoken");
            uploadKey = responseData.getString("key");
            // The cache file is named by the MD5 of the URL the uploaded avatar will have, i.e.
            // cacheDir + "/" + md5(file URL for key). Deleting it first removes any older copy
            // under that name.
            String headerPath = ApiClient.getFileUrl(appContext, uploadKey);
            String targetFilePath = this.getCacheDir() + "/" + AppUtils.md5(headerPath);
            new File(targetFilePath).delete();
            // The crop output is copied into the cache and then deleted, and croppedImagePath is
            // pointed at the copy so uploadImage reads that file.
            AppUtils.copyFile(croppedImagePath, targetFilePath);
            new File(croppedImagePath).delete(); // 删除临时文件
            croppedImagePath = targetFilePath;
            handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            AppUtils.showShortToast(appContext, "图片处理失败");
        }
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String errorReason) {
        // Only a failed token request is handled; failures for other method indexes are ignored.
        if (methodIndex == ApiMethods.getUptoken.index) {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            AppUtils.showShortToast(appContext, "上传失败,请重试");
        }
    }

    @Override
    public void finish() {
        // Drops any pending handler messages so no queued upload step runs after the activity
        // closes.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }
}
