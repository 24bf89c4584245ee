/*
 * Started service that asks the server once for the latest version and opens the UpdateDialog
 * activity when that version is newer than the installed one. onCreate sends the request with type
 * "1". The ApiClient then calls back onResult or onFailure, and both of them stop the service.
 */
package com.brivenor.thumb.ui.service;

import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseService;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.ui.dialog.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

/** 版本更新服务 */
public class VersionUpdateService extends BaseService implements ApiClient.ApiCallback {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        checkVersion();
    }

    private void checkVersion() {
        RequestParams params = new RequestParams();
        params.put("type", "1");
        ApiClient apiClient = new ApiClient(appContext);
        apiClient.request(this, ApiMethods.updateVersion, params);
    }

    @Override
    public void onResult(int method, String result) {
        try {
            JSONObject json = new JSONObject(result);
            // The dialog opens only for a strictly higher number: server 12 against installed 11
            // opens it, while 11 against 11 does not. A missing key throws JSONException and skips
            // the prompt.
            if (json.getInt("currentVersion") > appHelper.getVersionCode()) {
                Intent prompt = new Intent(this, UpdateDialog.class);
                // 必要设置,不然该activity的上下文不是activity，不能启动activity
                prompt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                prompt.putExtra("description", json.getString("description"));
                prompt.putExtra("downLoadUrl", json.getString("downLoadUrl"));
                // The extra is left out when the key is absent, so the dialog has to cope without
                // it.
                if (json.has("isForceUpdate")) {
                    prompt.putExtra("isForceUpdate",
                            json.getInt("isForceUpdate"));
                }
                startActivity(prompt);
            }
            // stopSelf is reached on every path, including parse failures and onFailure, so the
            // service ends after one check.
            stopSelf();
        } catch (JSONException e) {
            AppUtils.noOp("update JSONException", e.toString());
        } catch (Exception e) {
            AppUtils.noOp("update Exception", e.toString());
        }
        stopSelf();
    }

    @Override
    public void onFailure(int method, int httpCode, String message) {
        stopSelf();
    }
}
