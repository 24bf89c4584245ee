/*
 * Shows one prize win. The serializable HashMap under "intentData" fills the image, title, lucky
 * number, join count and draw time once in onCreate. Its "id" drives a getOrderInfo request on
 * every resume. onResult fills the delivery block from the response's "userOrder" object and shows
 * the finish-info button only when the receiver's name, phone or address is missing. Clicks go to
 * WinningDetailAddressListener through ClickUtils.handleClick.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.util.ClickUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WinningDetailActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback {

    /**
     * Raw map from the launching intent; values are read by key and cast or concatenated into
     * text, and "id" is sent as the orderId.
     */
    HashMap winningData;

    private Button finishInfoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_winningdetail);
        winningData = (HashMap) getIntent().getSerializableExtra("intentData");
        initTopBar();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the delivery details are fetched again each time
        // the screen comes back to the front.
        loadOrderDetail();
    }

    private void initTopBar() { // 初始化top bar
        TextView titleView = findViewById(R.id.topbar_name);
        titleView.setText("中奖详情");
    }

    private void bindData() {
        BitmapUtils.loadImage((ImageView) findViewById(R.id.windetail_img), (String) winningData.get("imgUrl"), 100);
        ((TextView) findViewById(R.id.windetail_title)).setText((String) winningData.get("title"));
        ((TextView) findViewById(R.id.windetail_lucky_number)).setText(Html
            .fromHtml("幸运号码：<font color='#FF4640'>" + winningData.get("luckyNum") + "</font>"));
        ((TextView) findViewById(R.id.windetail_joincount)).setText(Html.fromHtml("参与人次："
            + "<font color='#1c87ff'>" + winningData.get("joinCount") + "</font>人次"));
        ((TextView) findViewById(R.id.windetail_time)).setText("揭晓时间：" + winningData.get("openTime"));
        // The button keeps the layout's default visibility until onResult shows or hides it
        // according to how complete the address is.
        finishInfoButton = findViewById(R.id.windetail_finishinfo);
        finishInfoButton.setOnClickListener(this);
    }

    private void loadOrderDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId", winningData.get("id"));
        new ApiClient(this).request(this, ApiMethods.getOrderInfo, params);
    }

    @Override
    public void onResult(int methodIndex, String data) {
        try {
            String tempString;
            Spanned spannedString;
            JSONObject responseObject = new JSONObject(data);
            JSONObject responsePacket = responseObject.getJSONObject("userOrder");

            // 获取地址信息
            String company = responsePacket.getString("expressCompany").replace("null", "暂无");
            // org.json's getString returns the text "null" for a JSON null, and replace turns that
            // into 暂无; a null phone, for example, becomes 暂无. replace acts on every occurrence of
            // the substring, not only on a whole-value match.
            String orderNum = responsePacket.getString("expressNum").replace("null", "暂无");
            String receiveName = responsePacket.getString("receiveName").replace("null", "暂无");
            String phone = responsePacket.getString("phone").replace("null", "暂无");
            String address = responsePacket.getString("address").replace("null", "暂无");
            // 显示收货地址内容
            tempString = "<font color='#78909c'>物流公司：</font>" + company;
            // Each line pairs a grey HTML label with its value; the address below is set as plain
            // text with no label.
            spannedString = Html.fromHtml(tempString);
            ((TextView) findViewById(R.id.windetail_companyname)).setText(spannedString);
            tempString = "<font color='#78909c'>物流单号：</font>" + orderNum;
            spannedString = Html.fromHtml(tempString);
            ((TextView) findViewById(R.id.windetail_ordernum)).setText(spannedString);
            tempString = "<font color='#78909c'>收货人：</font>" + receiveName;
            spannedString = Html.fromHtml(tempString);
            ((TextView) findViewById(R.id.windetail_receivername)).setText(spannedString);
            tempString = "<font color='#78909c'>联系方式：</font>" + phone;
            spannedString = Html.fromHtml(tempString);
            ((TextView) findViewById(R.id.windetail_receiverphone)).setText(spannedString);
            ((TextView) findViewById(R.id.windetail_receiveraddr)).setText(address);
            // 如果地址信息不完整，则显示修改收货人信息按钮
            if (receiveName.equals("暂无") || phone.equals("暂无") || address.equals("暂无")) {
                // Only receiver name, phone and address decide this. A missing courier company or
                // tracking number leaves the button hidden when those three are present.
                finishInfoButton.setVisibility(View.VISIBLE);
            } else {
                finishInfoButton.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Every field is read before any view is updated, so a missing userOrder object or key
            // leaves all delivery views and the button unchanged.
            AppUtils.noOp("=====", e.toString());
        }
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String errorReason) {

    }


    @Override
    public void onClick(View view) {
        // Every click registered in this class, which here is only finishInfoButton, goes to
        // WinningDetailAddressListener via ClickUtils.handleClick.
        ClickUtils.handleClick(view, new WinningDetailAddressListener(this));
    }

}
