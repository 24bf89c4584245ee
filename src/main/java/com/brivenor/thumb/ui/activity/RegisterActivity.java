/*
 * Runs a step-by-step phone flow for either registration (classCode 1, the default) or password
 * change (classCode 2). Each step is a page in a ViewAnimator: step 0 takes the phone number, and
 * confirming the dialog requests an SMS code. When that succeeds, a code page is added and a
 * 60-second countdown starts. A verified code adds the password page, whose submission registers
 * or changes the password, saves credentials, requests auto-login and finishes. Every page uses
 * the same layout ids, so the step field, not the view, decides what the shared button does. The
 * back key undoes one step and removes the page it leaves.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.SignUtils;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.InputValidator;
import com.brivenor.thumb.common.util.KeyboardUtils;
import com.brivenor.thumb.ui.dialog.ComplaintsPopup;
import com.brivenor.thumb.ui.dialog.VerifyCodeDialog;

/**
 * ******************
 * <p/>
 * 类描述：注册与修改密码
 * <p/>
 * ******************
 */
@SuppressLint({"NewApi", "InflateParams"})
public class RegisterActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, ApiClient.ApiCallback, VerifyCodeDialog.ConfirmCallback {
    // The four animations are static but rebuilt in every onCreate from the current screen width,
    // so each slides a page by one full width.
    private static TranslateAnimation slideOutLeft;
    private static TranslateAnimation slideInLeft;
    private static TranslateAnimation slideOutRight;
    private static TranslateAnimation slideInRight;
    private int screenWidth;

    private ViewAnimator stepAnimator;
    private EditText phoneEdit;// 电话号码

    TextView resendButton;
    private EditText codeEdit;// 验证码
    private EditText passwordEdit;// 密码
    private Button phoneNextButton;
    private Button codeNextButton;
    private Button passwordNextButton;
    // Equals both the index of the page shown in stepAnimator and the branch taken when the shared
    // button is pressed: 0 is phone, 1 is code, 2 is password.
    private int step = 0;// 根据不同的步骤
    // Defaults to 1 (register) when the intent has no "classCode" extra.
    private int classCode;// 意图码，1.注册 2.修改密码
    private Intent intent;
    // phone can hold the dash-formatted text from the field; onConfirm strips the dashes before
    // the code request.
    private String phone, password, code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_register);

        intent = getIntent();
        classCode = intent.getIntExtra("classCode", 1);

        screenWidth = mSession.getScreenWidth();

        initAnimations();
        initTopBar();
        initViews();
    }

    private void initAnimations() {
        // Forward moves use slideOutLeft with slideInRight, and goBack uses slideOutRight with
        // slideInLeft. There is no vertical movement.
        slideOutLeft = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -screenWidth, 0, 0, 0, 0);
        slideInRight = new TranslateAnimation(Animation.ABSOLUTE, screenWidth,
                Animation.ABSOLUTE, 0, 0, 0, 0, 0);
        slideInLeft = new TranslateAnimation(Animation.ABSOLUTE, -screenWidth,
                Animation.ABSOLUTE, 0, 0, 0, 0, 0);
        slideOutRight = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, screenWidth, 0, 0, 0, 0);

        // All four slides last 450 ms.
        slideOutLeft.setDuration(450);
        slideInRight.setDuration(450);
        slideInLeft.setDuration(450);
        slideOutRight.setDuration(450);
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        TextView nameText = findViewById(R.id.topbar_name);
        nameText.setText("请输入手机号");
    }

    private void initViews() {
        stepAnimator = findViewById(R.id.va_hirachy);
        // 设置手机号输入框
        phoneEdit = findViewById(R.id.editbtn_edit);
        phoneEdit.setHint("请输入手机号码");
        phoneEdit.addTextChangedListener(this);
        phoneEdit.setOnClickListener(this);
        KeyboardUtils.postKeyboard(phoneEdit, true);

        // 设置添加手机号输入的按钮
        phoneNextButton = findViewById(R.id.editbtn_btn);
        phoneNextButton.setText("确定");
        phoneNextButton.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        RequestParams rp = new RequestParams();
        rp.put("phone", phone);
        // Only classCode 1 or 2 adds a "type" field; any other value sends the request without it.
        if (classCode == 1) {
            rp.put("type", "1");
        } else if (classCode == 2) {
            rp.put("type", "2");
        }

        new ApiClient(this).request(this, ApiMethods.getCellPhoneCheckCode,
                rp);
    }

    /**
     * 验证码验证
     */
    private void verifyCode() {
        RequestParams rp = new RequestParams();
        rp.put("phone", phone);
        rp.put("checkCode", code);
        new ApiClient(this).request(this,
                ApiMethods.checkCellPhoneCheckCode, rp);
    }

    /**
     * 注册帐号
     */
    private void registerAccount() {
        RequestParams rp = new RequestParams();
        rp.put("phone", phone);
        rp.put("password", password);
        rp.put("secretKey", SignUtils.sign(phone, password));
        new ApiClient(this).request(this, ApiMethods.register, rp);
    }

    /**
     * 修改密码
     */
    private void resetPassword() {
        RequestParams rp = new RequestParams();
        rp.put("phone", phone);
        rp.put("password", password);
        rp.put("secretKey", SignUtils.sign(phone, password));
        new ApiClient(this).request(this, ApiMethods.changePassword, rp);
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidClick()) {
            int id = v.getId();
            // Every page is inflated from common_edit_button, so each page's button has this id,
            // and step selects which input is checked.
            if (id == R.id.editbtn_btn) {
                switch (step) {
                    case 0:
                        KeyboardUtils.hideKeyboard(phoneEdit);
                        // The dash-formatted value is kept in phone. Dashes are stripped only for
                        // the validity check here, and again in onConfirm.
                        phone = phoneEdit.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            AppUtils.showShortToast(appContext,
                                    getString(R.string.input_phone_number));
                        } else if (!InputValidator.isPhoneNumber(phone.replace(
                                "-", ""))) {
                            AppUtils.showShortToast(appContext,
                                    getString(R.string.phone_number_error));
                        } else {
                            // This branch only opens the confirm dialog; the code request is sent
                            // from onConfirm.
                            new VerifyCodeDialog(phone, this)
                                    .show(getFragmentManager(), "");
                        }
                        break;

                    case 1:
                        KeyboardUtils.hideKeyboard(codeEdit);
                        code = codeEdit.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            AppUtils.showShortToast(appContext,
                                    getString(R.string.input_verification_code));
                        } else if (!InputValidator.isVerificationCode(code)) {
                            AppUtils.showShortToast(appContext,
                                    getString(R.string.verification_code_error));
                        } else {
                            verifyCode();
                        }
                        break;

                    case 2:
                        KeyboardUtils.hideKeyboard(passwordEdit);
                        password = passwordEdit.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            AppUtils.showShortToast(appContext,
                                    getString(R.string.input_password));
                        } else if (password.length() < 6) {
                            AppUtils.showShortToast(appContext,
                                    getString(R.string.password_too_short));
                        } else if (classCode == 1) {
                            registerAccount();
                        } else if (classCode == 2) {
                            resetPassword();
                        }
                        break;
                    default:
                        break;
                }
            } else if (id == R.id.editbtn_edit) {
                // Only phoneEdit has this click listener, so this id means the phone field. A tap
                // on it fires its long-click behaviour when it holds text.
                phone = phoneEdit.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    phoneEdit.performLongClick();
                }
            } else if (id == R.id.editbtn_code) {
                // The resend view exists only on the code page. Its success arrives with step
                // already non-zero, so onResult just restarts the countdown.
                requestCode();
            } else if (id == R.id.editbtn_cannot_receiver) {
                KeyboardUtils.hideKeyboard(phoneEdit);
                KeyboardUtils.hideKeyboard(codeEdit);
                ComplaintsPopup complaintsPopup = new ComplaintsPopup(this);
                View parent = findViewById(R.id.root);
                complaintsPopup.setAnimationStyle(R.style.PopupAnimation);
                complaintsPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                complaintsPopup.update();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while a previous step exists; at step 0 the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回事件,返回上一步的操作
     */
    public boolean goBack() {
        if (step > 0) {
            stepAnimator.setOutAnimation(slideOutRight);
            stepAnimator.setInAnimation(slideInLeft);
            // The old page is removed after showPrevious, so moving forward again inflates a fresh
            // page. For example, at step 2 the code page is shown, child 2 is removed and step
            // becomes 1.
            stepAnimator.showPrevious();

            int currentStep = step;
            step--;
            if (stepAnimator.getChildAt(currentStep) != null) {
                stepAnimator.removeViewAt(currentStep);
            }
            return true;
        }
        return false;
    }

    /**
     * 开始倒计时
     *
     * @param seconds 秒
     */
    final void startCountdown(int seconds) {
        // Runs only on the code page. The resend view is made unclickable and shows the remaining
        // seconds, and RegisterCountdown is posted to run one second later.
        if (step != 1)
            return;

        resendButton.setClickable(false);
        resendButton.setText("重新发送" + "(" + seconds + ")");
        resendButton.setBackgroundResource(R.drawable.btn_active_two);
        resendButton.postDelayed(new RegisterCountdown(this, seconds), 1000);
    }

    @Override
    public void onResult(int id, String result) {
        // Both register and password-change success save phone and password in the session and
        // request auto-login before finishing; only registration records an event.
        if (id == ApiMethods.register.index) {
            AppUtils.recordEvent(this, "registerNums");
            AppUtils.showShortToast(appContext,
                    getString(R.string.register_success));
            mSession.saveUserCredentials(phone, password);
            mSession.requestAutoLogin();
            finish();
        } else if (id == ApiMethods.changePassword.index) {
            AppUtils.showShortToast(appContext,
                    getString(R.string.modify_success));
            mSession.saveUserCredentials(phone, password);
            mSession.requestAutoLogin();
            finish();
        } else if (id == ApiMethods.getCellPhoneCheckCode.index) {
            // 获取验证码
            if (step == 0) {
                TextView nameText = findViewById(R.id.topbar_name);
                nameText.setText("填写验证码");
                LayoutInflater inflater = LayoutInflater.from(appContext);
                // Inflated without a parent; the ViewAnimator supplies layout params when addView
                // attaches the page.
                FrameLayout editButtonLayout = (FrameLayout) inflater.inflate( R.layout.common_edit_button, null, false);
                codeEdit = editButtonLayout.findViewById(R.id.editbtn_edit);
                codeEdit.setHint("请输入验证码");
                resendButton = editButtonLayout.findViewById(R.id.editbtn_code);
                resendButton.setOnClickListener(this);
                resendButton.setVisibility(View.VISIBLE);
                codeNextButton = editButtonLayout.findViewById(R.id.editbtn_btn);
                codeNextButton.setText("下一步");
                codeNextButton.setOnClickListener(this);
                View cannotReceiver = editButtonLayout.findViewById(R.id.editbtn_cannot_receiver);
                cannotReceiver.setVisibility(View.VISIBLE);
                cannotReceiver.setOnClickListener(this);
                stepAnimator.addView(editButtonLayout);
                stepAnimator.showNext();
                // step must be 1 before startCountdown is called, because that method returns
                // early on any other step.
                step = 1;
                // 倒计时
                startCountdown(60);
                KeyboardUtils.postKeyboard(codeEdit, true);
            } else {
                startCountdown(60);
            }
        } else if (id == ApiMethods.checkCellPhoneCheckCode.index) {
            /** 对输入的验证码进行验证 确定按钮 **/
            // 第三步
            TextView nameText = findViewById(R.id.topbar_name);
            // Reached after the code is verified, moving step from 1 to 2 with a newly added
            // password page.
            nameText.setText("输入密码");
            LayoutInflater inflater = LayoutInflater.from(appContext);
            FrameLayout editButtonLayout = (FrameLayout) inflater.inflate(
                    R.layout.common_edit_button, null, false);
            passwordEdit = editButtonLayout
                    .findViewById(R.id.editbtn_edit);
            if (classCode == 1) {
                passwordEdit.setHint("请设置密码");
            } else if (classCode == 2) {
                passwordEdit.setHint("请设置新密码");
            }
            // A password field: the typed characters are hidden and kept out of suggestions.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordNextButton = editButtonLayout
                    .findViewById(R.id.editbtn_btn);
            // The button shows the platform's built-in "yes" string.
            passwordNextButton.setText(getString(android.R.string.yes));
            passwordNextButton.setOnClickListener(this);
            stepAnimator.addView(editButtonLayout);
            stepAnimator.showNext();
            step++;
            KeyboardUtils.postKeyboard(passwordEdit, true);
        }

    }

    @Override
    public void onFailure(int id, int code, String data) {

    }

    @Override
    public void onConfirm() {
        // Dashes added by afterTextChanged are removed here, so the server receives digits only.
        phone = phone.replace("-", "");
        requestCode();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is reformatted into 3-4-4 groups with dashes. A Boolean tag of true marks the
        // change made by this method's own setText, so the re-entrant call clears the tag and
        // stops. For example, "13812345678" becomes "138-12345678", and since that is at least 9
        // characters it becomes "138-1234-5678". Eight digits "13812345" give "138-1234-5".
        try {
            Object tag = phoneEdit.getTag();
            if ((tag instanceof Boolean) && (Boolean) tag) {
                phoneEdit.setTag(false);
                return;
            }
            phone = phoneEdit.getText().toString();
            phone = phone.replace("-", "");
            // With fewer than four digits the field is left as typed and not rewritten.
            if (phone.length() < 4) {
                return;
            }
            phone = phone.substring(0, 3) + "-"
                    + phone.substring(3, phone.length());
            if (phone.length() >= 9) {
                phone = phone.substring(0, 8) + "-"
                        + phone.substring(8, phone.length());
            }
            phoneEdit.setTag(true);
            phoneEdit.setText(phone);
            // After rewriting, the cursor is placed at the end of the formatted text.
            phoneEdit.setSelection(phone.length());
        } catch (Exception e) {
            // On any exception the field is cleared and the user is asked to type the number
            // again.
            phoneEdit.setText("");
            AppUtils.showShortToast(appContext, "发现错误，请重新输入");
        }
    }

    /**
     * 在退出时隐藏键盘
     */
    @Override
    public void finish() {
        KeyboardUtils.hideKeyboard(phoneEdit);
        KeyboardUtils.hideKeyboard(codeEdit);
        KeyboardUtils.hideKeyboard(passwordEdit);
        super.finish();
    }

}
