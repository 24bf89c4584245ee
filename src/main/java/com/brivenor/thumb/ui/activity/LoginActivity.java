/*
 * Login screen that fills in the phone and password kept in the session, checks them, sends them
 * with a signature to the login API, and on success stores the returned cookie and closes.
 * onResume decides the path: a stored cookie closes the screen at once; otherwise the fields are
 * filled and, if auto-login is on, login() runs straight away. onResult writes the credentials and
 * cookie into the same session that onResume reads, so the screen then finishes.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.SignUtils;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback {

    private EditText phoneInput, passwordInput;

    /**
     * Hold the values from the last login() call, and onResult saves these same values into the
     * session.
     */
    private String phone, password;
    private int classCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        // Falls back to 0 when the caller passed no "classCode" extra.
        classCode = intent.getIntExtra("classCode", 0);
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.topbar_name)).setText("登录");
    }

    private void initViews() {
        phoneInput = findViewById(R.id.login_phone);
        passwordInput = findViewById(R.id.login_password);
        // This activity is the single listener for all four views, and onClick dispatches on the
        // view id.
        findViewById(R.id.topbar_back).setOnClickListener(this);
        findViewById(R.id.login_login).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forgetpassword).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String cookie = mSession.getCookie();
        // A non-empty cookie means a login already succeeded, so the screen leaves without being
        // shown.
        if (!TextUtils.isEmpty(cookie)) {
            finish();
        } else {
            phone = mSession.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
            }
            password = mSession.getPassword();
            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            }
            boolean isAutoLogin = mSession.isAutoLogin();
            // Auto-login submits the fields just filled in, because login() reads the inputs again
            // rather than these fields.
            if (isAutoLogin) {
                phone = phone.replace("-", "");
                login();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When AppUtils.isRapidClick reports a repeated tap, the tap is dropped, so one press
        // cannot start two actions.
        if (AppUtils.isRapidClick())
            return;

        switch (v.getId()) {
            case R.id.topbar_back:
                onBackPressed();
                break;
            case R.id.login_login:
                login();
                break;
            case R.id.login_register: {
                Intent intent = new Intent(appContext, RegisterActivity.class);
                // Both links open RegisterActivity: 1 selects registration and 2 selects the
                // forgotten-password flow below.
                intent.putExtra("classCode", 1);
                startActivity(intent);
            }
            break;
            case R.id.login_forgetpassword: {
                Intent intent = new Intent(appContext, RegisterActivity.class);
                intent.putExtra("classCode", 2);
                startActivity(intent);
            }
            break;
        }
    }

    private void login() {
        phone = phoneInput.getText().toString().trim();
        // Only emptiness is checked for the account; any non-blank text is accepted.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showShortToast(appContext, "账号格式不对");
            return;
        }
        password = passwordInput.getText().toString().trim();
        // The trimmed password must be at least 6 characters: "12345" is rejected and "123456"
        // passes.
        if (password.length() < 6) {
            AppUtils.showShortToast(appContext, "密码格式不对");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        // The signature is computed from the same phone and password that are sent alongside it.
        params.put("secretKey", SignUtils.sign(phone, password));
        // With this activity passed as the callback, the reply arrives in onResult or onFailure.
        new ApiClient(this).request(this, ApiMethods.login, params);
    }

    private void closeScreen() {
        this.finish();
    }

    @Override
    public void onResult(int methodIndex, String content) {
        AppUtils.deleteRecursive(getCacheDir());

        // Credentials are saved before the reply is parsed, so they are kept even when no cookie
        // comes back.
        mSession.saveUserCredentials(phone, password);
        try {
            JSONObject json = new JSONObject(content);
            // A reply without "cookie" throws here, which skips storing a cookie, yet the flow
            // still sets the alias, shows success and closes.
            String cookie = json.getString("cookie");

            mSession.setCookie(cookie);
            mSession.setUserInfo("");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        app.setAlias(phone);

        AppUtils.showLongToast(appContext, "登陆成功");
        closeScreen();
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String msg) {
    }
}
