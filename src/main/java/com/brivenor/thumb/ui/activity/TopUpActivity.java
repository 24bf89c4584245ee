/*
 * Lets the user pick a top-up amount from preset radio buttons or type one, then hands that amount
 * to ShareHelper.pay. The two radio groups act as one selection: a check in either group clears
 * the other, and the ignoreCheckChange flag keeps those programmatic clears from re-entering
 * onCheckedChanged. The activity observes mSession from onCreate until finish and closes itself
 * when a session notification map carries a "credits" key. onResult can reveal an activity notice
 * line from a JSON "activity" field.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.pay.ShareHelper;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.KeyboardUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ApiClient.ApiCallback, Observer {

    /**
     * onCheckedChanged keeps these two groups mutually exclusive, so at most one button across
     * both is checked.
     */
    private RadioGroup amountGroup, channelGroup; // 充值单选按钮组
    private RadioButton fiveYuanButton, tenYuanButton, fifteenYuanButton, fiftyYuanButton, hundredYuanButton,
            otherAmountButton;
    private EditText inputAmount;
    private Boolean ignoreCheckChange = false; // 是否忽略充值单选按钮组的改变事件
    private TextView activityText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_topup);

        // Paired with deleteObserver in finish; without that removal the session would keep a
        // reference to this activity after it closes.
        mSession.addObserver(this);
        initTopBar();
        initViews();
        setupData();
    }

    /**
     * 初始化top bar
     */
    private void initTopBar() {
        TextView titleView = findViewById(R.id.topbar_name);
        titleView.setText("充值");
    }

    private void initViews() {
        amountGroup = findViewById(R.id.topup_radiogroup1);
        channelGroup = findViewById(R.id.topup_radiogroup2);
        amountGroup.setOnCheckedChangeListener(this);
        channelGroup.setOnCheckedChangeListener(this);

        fiveYuanButton = findViewById(R.id.topup_5);
        tenYuanButton = findViewById(R.id.topup_10);
        fifteenYuanButton = findViewById(R.id.topup_15);
        fiftyYuanButton = findViewById(R.id.topup_50);
        hundredYuanButton = findViewById(R.id.topup_100);
        otherAmountButton = findViewById(R.id.topup_other);
        activityText = findViewById(R.id.topup_activityshow);
        inputAmount = findViewById(R.id.topup_input);
        findViewById(R.id.topup_now).setOnClickListener(this);
        // topup_other is also the radio button held in otherAmountButton; its click handler swaps
        // it out for the free-text amount input.
        findViewById(R.id.topup_other).setOnClickListener(this);

        setupExtra();
    }

    private void setupExtra() {

    }

    private void setupData() {

    }

    @Override
    public void onClick(View view) {
        // Ignores the click when AppUtils.isRapidClick reports true.
        if (AppUtils.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.topup_other: // 其他金额按钮事件
                // The flag stays true for the whole block, so no check change fired by the clears
                // below can hide the input again right after it is shown.
                ignoreCheckChange = true;
                amountGroup.clearCheck();
                channelGroup.clearCheck();
                otherAmountButton.setVisibility(View.GONE);
                inputAmount.setVisibility(View.VISIBLE);
                inputAmount.requestFocus();
                // Opens the soft keyboard for the newly visible field; this class passes false
                // wherever the input is hidden or the screen is left.
                KeyboardUtils.postKeyboard(inputAmount, true);
                ignoreCheckChange = false;
                break;
            case R.id.topup_now: // 立即充值按钮事件
                KeyboardUtils.postKeyboard(inputAmount, false);
                // Preset buttons are tested first and the typed text only when none is checked.
                // The starting 5 is overwritten on every path that reaches the pay call.
                int amount = 5; // 处理后的充值金额
                if (fiveYuanButton.isChecked()) {
                    amount = 5;
                } else if (tenYuanButton.isChecked()) {
                    amount = 10;
                } else if (fifteenYuanButton.isChecked()) {
                    amount = 15;
                } else if (fiftyYuanButton.isChecked()) {
                    amount = 50;
                } else if (hundredYuanButton.isChecked()) {
                    amount = 100;
                } else {
                    try {
                        String tempString = inputAmount.getText().toString();
                        if (TextUtils.isEmpty(tempString)) {
                            AppUtils.showShortToast(appContext, "请输入充值金额数");
                            return;
                        } else if (tempString.startsWith("0")) {
                            AppUtils.showShortToast(appContext, "充值金额不能少于5元");
                            return;
                        }
                        // Trace: "20" gives 20 and passes. "3" parses but fails the minimum of 5.
                        // "abc", or a value past int range such as "99999999999", makes parseInt
                        // throw and lands in the catch below.
                        amount = Integer.parseInt(tempString);
                        if (amount < 5) {
                            AppUtils.showShortToast(appContext, "充值金额不能少于5元");
                            return;
                        }
                    } catch (Exception e) {
                        AppUtils.showShortToast(appContext, "输入金额格式错误");
                        return;
                    }
                }
                // For an amount of 20 this passes the app name plus "-充值" as the title, "充值20元" as
                // the content and "20" as the code content.
                String shareTitle = getResources().getString(R.string.app_name) + "-充值";
                String shareContent = "充值" + amount + "元";
                String imgCodeContent = amount + "";
                ShareHelper shareHelper = new ShareHelper(this);
                shareHelper.pay(shareTitle, shareContent, imgCodeContent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int methodIndex, String data) {
        try {
            JSONObject responseData = new JSONObject(data);
            // getString throws JSONException when the key is absent, so a response without
            // "activity" leaves the notice hidden. An empty value also leaves it hidden.
            String activityInfo = responseData.getString("activity");
            if (!TextUtils.isEmpty(activityInfo)) {
                ((View) activityText.getParent()).setVisibility(View.VISIBLE);
                activityText.setText(activityInfo);
            }
        } catch (JSONException e) {
            AppUtils.noOp("异常了", e.toString());
        }
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String errorReason) {
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedID) {
        // A checkedID of -1 is what clearCheck reports, so a cleared group is ignored here as well
        // as during the flagged blocks.
        if (radiogroup == null || checkedID <= -1 || ignoreCheckChange) {
            return;
        }

        KeyboardUtils.postKeyboard(inputAmount, false);

        // A check in either group clears the other group and replaces any open custom-amount input
        // with the other-amount button again.
        if (radiogroup == amountGroup) {
            ignoreCheckChange = true;
            channelGroup.clearCheck();
            otherAmountButton.setVisibility(View.VISIBLE);
            inputAmount.setVisibility(View.GONE);
            ignoreCheckChange = false;
        } else if (radiogroup == channelGroup) {
            ignoreCheckChange = true;
            amountGroup.clearCheck();
            otherAmountButton.setVisibility(View.VISIBLE);
            inputAmount.setVisibility(View.GONE);
            ignoreCheckChange = false;
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard and stops observing the session before closing. update also closes
        // the activity through this method.
        KeyboardUtils.postKeyboard(inputAmount, false);
        mSession.deleteObserver(this);
        super.finish();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void update(Observable observable, Object data) {
        try {
            // If data is not a HashMap the cast throws, the exception is swallowed and the
            // notification has no effect.
            if (((HashMap) data).containsKey("credits")) {
                // A "credits" entry in the session notification closes this screen.
                finish();
            }
        } catch (Exception e) {
        }
    }


}
