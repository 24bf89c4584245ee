/*
 * Lets the user write a short testimonial for an order, attach images from an album screen or the
 * camera, and submit both. Each picked image is decoded at reduced size, re-encoded through
 * ImageEncoder, and stored as a map under "img" in imagePaths. That same list backs the grid
 * adapter and supplies the picture count that is sent. Submitting checks the text and image count,
 * shows a full-screen spinning dialog, and sends orderId, picNum and content through ApiClient. On
 * success, startUpload posts a PublishOrderImageTask carrying the server reply onto the handler,
 * and finish clears any task still queued.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.screenshots.ImageEncoder;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.widget.LqcOpenGridView;
import com.brivenor.thumb.ui.dialog.DeleteAlbumPopup;
import com.brivenor.thumb.ui.dialog.GetImagePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ******************* <p/> 类描述：发布晒单 <br/>
 * ********************
 */
public class PublishOrderActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ApiCallback
        ,DeleteAlbumPopup.AlbumActionListener,GetImagePopup.ImageSourceListener {
    /**
     * Fixed path at the external storage root, so every camera capture writes to and replaces the
     * same file.
     */
    private static final String TEMP_IMAGE_PATH = Environment
            .getExternalStorageDirectory() + "/temp.jpg";

    private EditText contentEdit;
    private LqcOpenGridView imageGrid;
    private PublishImageAdapter imageAdapter;

    /**
     * Raw list of HashMap entries, each holding an encoded image path under "img". The adapter is
     * built on this same list, so any change followed by notifyDataSetChanged redraws the grid.
     * Its size drives both the six-image cap and picNum.
     */
    ArrayList imagePaths = new ArrayList();
    /**
     * Passed to the camera as EXTRA_OUTPUT and read back after request 3 returns RESULT_OK.
     */
    private Uri tempImageUri = Uri.fromFile(new File(TEMP_IMAGE_PATH));
    /**
     * Stays 0 when the starting intent carries no "orderId" extra.
     */
    private int orderId;


    int uploadIndex = 0;
    int uploadedCount = 0;
    @SuppressLint("HandlerLeak")
    Handler handler = new PublishOrderHandler(this);
    /**
     * Created in submitOrder and dismissed in onFailure if it is still showing.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_publishorder);
        orderId = getIntent().getIntExtra("orderId", 0);
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        TextView nameText = findViewById(R.id.topbar_name);
        nameText.setText("发布晒单");
        nameText.setTextColor(Color.parseColor("#263238"));
        ((ImageView) findViewById(R.id.topbar_back)).setImageResource(R.drawable.back_black_icon);
        RelativeLayout topbar = findViewById(R.id.topbar_layout);
        topbar.setBackgroundColor(Color.parseColor("#F7F7F7"));
    }

    private void initViews() {
        contentEdit = findViewById(R.id.publish_content);

        imageGrid = findViewById(R.id.publish_img_layout);
        // The empty from/to arrays leave SimpleAdapter nothing to bind, so getView fills each
        // cell's image itself.
        imageAdapter = new PublishImageAdapter(this, imagePaths,
                R.layout.item_publish_order, new String[]{}, new int[]{});
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);

        findViewById(R.id.publish_select_img).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within AppUtils' rapid-click window are ignored, so one burst opens at
        // most one popup or one submission.
        if (!AppUtils.isRapidClick()) {
            switch (v.getId()) {
                case R.id.publish_select_img:
                    super.hideKeyboard();
                    // With six entries already in the list, the picker is refused, which keeps the
                    // grid at most six images.
                    if (imagePaths.size() >= 6) {
                        AppUtils.showShortToast(appContext, "至多上传6张图片呢，亲。");
                        return;
                    }

                    GetImagePopup getImagePopup = new GetImagePopup(this,this);
                    View root = findViewById(R.id.root);
                    getImagePopup.setAnimationStyle(R.style.PopupAnimation);
                    getImagePopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                    getImagePopup.update();
                    break;

                case R.id.publish_btn:
                    submitOrder();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onAlbumSelected(){
        // onActivityResult switches on the result code, so the album screen's reply is handled
        // only when it returns result code 2 with an "imgPath" extra.
        startActivityForResult(new Intent(this, PhotoAlbumActivity.class), 2);
    }

    @Override
    public void onMakePhoto() {
        // The camera writes the full photo to the temp file; request code 3 marks this path in
        // onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        startActivityForResult(intent, 3);
    }

    private void addImage(Uri uri) {
        // A sampled bitmap is decoded with 480 as the size argument, then re-encoded, and the path
        // returned by the encoder is what gets stored and later uploaded.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(uri.getPath(), 480, null);

        ImageEncoder encoder = new ImageEncoder(PublishOrderActivity.this);
        String imagePath = encoder.encode(bitmap);

        HashMap map = new HashMap();
        map.put("img", imagePath);
        imagePaths.add(map);
        imageAdapter.notifyDataSetChanged();
    }

    private void submitOrder() {
        String content = contentEdit.getText().toString().trim();
        // The length is taken after trimming, so "ab  " becomes "ab" and is rejected.
        if (TextUtils.isEmpty(content) || content.length() < 3) {
            AppUtils.showShortToast(appContext, "获奖感言不得少于3字呢，亲。");
            return;
        }

        int count = imagePaths.size();
        if (count == 0) {
            AppUtils.showShortToast(appContext, "至少要上传一张图片呢，亲。");
            return;
        }

        // The stock dialog's content is replaced by a custom layout whose image spins with a
        // linear interpolator, giving constant speed. The layout is then stretched to the
        // session's screen size.
        progressDialog = ProgressDialog.show(this, "", "", false);
        progressDialog.setContentView(R.layout.dialog_uploadimg);
        ImageView imageView = progressDialog.findViewById(R.id.progress_img);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.lqc_rotating);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        imageView.startAnimation(animation);

        View dialogLayout = progressDialog.findViewById(R.id.dialog_mainlayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
        layoutParams.width = mSession.getScreenWidth();
        layoutParams.height = mSession.getScreenHeight();
        dialogLayout.setLayoutParams(layoutParams);

        progressDialog.show();

        // Only the order metadata goes out here; the image files are sent after this request
        // succeeds.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("picNum", count);
        params.put("content", content);
        new ApiClient(appContext).request(this, ApiMethods.showOrder,
                params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The case is chosen by resultCode, not requestCode. A null intent or missing "imgPath"
        // throws inside the try, which is caught; that case and a missing file both end at the
        // retry toast, while a successful add returns before it.
        switch (resultCode) {
            case 2: {
                try {
                    String imgPath = data.getStringExtra("imgPath");
                    File file = new File(imgPath);

                    if (file.exists()) {
                        addImage(Uri.fromFile(file));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.showShortToast(appContext, "请重新操作");
            }
            break;

            // RESULT_OK is acted on only for the camera request 3; RESULT_OK from any other
            // request is ignored.
            case RESULT_OK: {
                if (requestCode == 3) {
                    // 照相
                    addImage(tempImageUri);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onResult(int id, String result) {
        // Only the showOrder reply starts the upload; other API ids are ignored.
        if (id == ApiMethods.showOrder.index) {
            startUpload(result);
        }
    }

    @Override
    public void onFailure(int id, int code, String data) {
        if (id == ApiMethods.showOrder.index) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            AppUtils.showShortToast(appContext, "晒单失败,请重试");
        }
    }

    private void startUpload(String result) {
        // The task runs later on the handler's thread, so finish can still remove it before it
        // runs.
        handler.post(new PublishOrderImageTask(this, result));
    }

    void uploadFile(String key, String token, String url) {
        // The argument is a local file path. A missing file returns with no request and no
        // callback.
        File f = new File(url);
        if (!f.exists()) {
            return;
        }

        // FileNotFoundException can only come from adding the file to RequestParams. It is
        // printed, and nothing is sent.
        try {

            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("file", f);
            params.put("key", key);

            AsyncHttpClient hc = new AsyncHttpClient();
            // Sends token, file and key to the upload URL from ApiClient; the reply goes to
            // PublishOrderResponseHandler.
            hc.post(ApiClient.getUploadUrl(this), params,
                    new PublishOrderResponseHandler(this));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private class PublishImageAdapter extends SimpleAdapter {

        public PublishImageAdapter(Context context,
                                   List data, int resource,
                                   String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);

            // Reads imagePaths directly, which is the adapter's own data list, and decodes the
            // file again on every call. With a 1080-pixel screen width, the size argument is 270
            // and the image height is set to 250.
            HashMap map = (HashMap) imagePaths.get(position);
            Bitmap bitmap = BitmapUtils.decodeSampledFile((String) map.get("img"),
                    mSession.getScreenWidth() / 4, null);
            ImageView img = view.findViewById(R.id.item_img);
            img.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
            params.height = mSession.getScreenWidth() / 4 - 20;
            img.setLayoutParams(params);
            return view;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position is handed to the popup, which calls back into onDelete or onLook
        // with it.
        DeleteAlbumPopup deleteAlbumPopup = new DeleteAlbumPopup(this, this,position);
        View root = findViewById(R.id.root);
        deleteAlbumPopup.setAnimationStyle(R.style.PopupAnimation);
        deleteAlbumPopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        deleteAlbumPopup.update();
    }

    @Override
    public void onDelete(int position){
        // On this raw list an int argument removes by index, not by value.
        imagePaths.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLook(int position){

    }

    /**
     * 退出时移除尚未执行的上传任务
     **/
    @Override
    public void finish() {
        // A null token matches every posted callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

}
