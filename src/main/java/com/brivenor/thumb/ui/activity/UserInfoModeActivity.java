/*
 * Edits the user's nickname. The top bar menu button is routed through ClickUtils.handleClick to a
 * NicknameSaveListener. submitNickname posts the nickname field to updateUserInfo, and a
 * successful result copies that value into mSession and closes the screen. The nickname field must
 * be set before submitNickname runs, because the request sends that field and does not read the
 * input view itself.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.ClickUtils;

/**
 * 修改个人昵称页面
 */
public class UserInfoModeActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback {

    EditText nicknameInput;
    /**
     * The value sent by submitNickname and stored into mSession on success; nothing in this class
     * reads it from nicknameInput.
     */
    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_userinfo_mode);

        initTopBar();
        initInput();
    }

    private void initTopBar() {
        TextView titleView = findViewById(R.id.topbar_name);
        titleView.setText("修改昵称");
        TextView topBarMenu = findViewById(R.id.topbar_menu);
        topBarMenu.setText("确定");
        topBarMenu.setOnClickListener(this);
    }

    private void initInput() {
        nicknameInput = findViewById(R.id.modeinfo_nickname);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_menu: // 顶部按钮点击事件
                ClickUtils.handleClick(view, new NicknameSaveListener(this));
                break;
            default:
                break;
        }
    }

    final void submitNickname() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("nickName", nickname);
        new ApiClient(this).request(this, ApiMethods.updateUserInfo, requestParams);
    }

    @Override
    public void onResult(int methodIndex, String data) {
        AppUtils.showShortToast(appContext, "修改成功");
        // UserInfoActivity reads mSession again on resume, so it shows this name once finish
        // returns to it.
        mSession.setNickName(nickname);
        finish();
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String errorReason) {

    }

}
