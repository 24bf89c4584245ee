/*
 * Full-screen popup offering three share targets over a dimmed backdrop. The constructor wraps the
 * inflated layout in a ViewFlipper and routes every click to onClick. onClick ignores rapid
 * repeats, notifies the optional ShareCallback, starts the matching share method and dismisses the
 * popup. Each share method builds a new WxShare with this popup as its ShareListener and checks
 * that the target app is installed, showing a toast if it is not. The share result comes back
 * through onSuccess, onCancel or onError, each shown as a toast.
 */
package com.brivenor.thumb.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.wxapi.ShareContent;
import com.brivenor.thumb.wxapi.ShareListener;
import com.brivenor.thumb.wxapi.WxShare;

/** 分享的悬浮窗口 */
@SuppressLint("InflateParams")
public class SharePopup extends PopupWindow implements View.OnClickListener,
        ShareListener {
    /** 页面context */
    private Context context;
    /**
     * Passed unchanged to every share call.
     */
    private ShareContent shareData;
    /**
     * Replaced by a new instance on each share attempt.
     */
    private WxShare shareApi;
    private ShareCallback callback;

    @SuppressWarnings("deprecation")
    public SharePopup(Activity activity, ShareContent shareData) {
        super(activity);
        this.context = activity;
        this.shareData = shareData;

        // Inflated without a parent; it becomes the only child of the flipper below.
        View view = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_share, null);

        ViewFlipper flipper = new ViewFlipper(activity);
        flipper.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
        // The root view also listens, so a tap anywhere outside the three buttons reaches the
        // default branch of onClick and just dismisses the popup.
        view.setOnClickListener(this);
        view.findViewById(R.id.popwindow_circle_of_friend).setOnClickListener(
                this);
        view.findViewById(R.id.popwindow_friend).setOnClickListener(this);
        view.findViewById(R.id.popwindow_qq).setOnClickListener(this);
        flipper.addView(view);
        flipper.setFlipInterval(6000000);
        setContentView(flipper);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        setFocusable(true);
        // ARGB colour with alpha 0x7C, a half-transparent black that dims the screen behind the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x7C000000));
        update();
    }

    @Override
    public void onClick(View v) {
        // A click inside the rapid-click window does nothing at all: no callback, no share and no
        // dismiss.
        if (!AppUtils.isRapidClick()) {
            if (callback != null) {
                // Fires before the share is tried, and also for backdrop taps, so it reports an
                // accepted tap rather than a finished share.
                callback.onShared();
            }
            switch (v.getId()) {
            case R.id.popwindow_qq :
                shareToQQ();
                break;
            case R.id.popwindow_friend :
                shareToWeChat();
                break;
            case R.id.popwindow_circle_of_friend :
                shareToTimeline();
                break;
            default :
                break;
            }
            // The popup closes right after the share starts; the result toasts use the stored
            // context, not this window.
            dismiss();
        }
    }

    @Override
    public void onSuccess() {
        AppUtils.showShortToast(context, "分享成功");

    }

    @Override
    public void onCancel() {
        AppUtils.showShortToast(context,
                context.getString(R.string.earn_fenxiangquxiang));
    }

    @Override
    public void onError(String exception) {
        AppUtils.showShortToast(context, exception);
    }

    /** 检查app是否被安装 */
    @SuppressWarnings("deprecation")
    private boolean isAppInstalled(Context context, String packageName) {
        // A null or empty package name stays false without any lookup.
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Throws NameNotFoundException when the package is unknown, which leaves installed
                // false; the flag also matches apps uninstalled with their data kept.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return installed;
    }

    /** 分享到微信朋友圈 */
    public void shareToTimeline() {
        try {
            shareApi = new WxShare(context, "YOUR_WECHAT_APP_ID", this);
            if (isAppInstalled(context, "com.tencent.mm")) {
                // Same steps as shareToWeChat except that the second argument is 1 instead of 0.
                shareApi.shareWebpage(shareData, 1);
            } else {
                AppUtils.showLongToast(context,
                        context.getString(R.string.share_anzhuangweixin));
            }
        } catch (Exception e) {
            // Any exception from building WxShare or from sharing ends up as this generic toast.
            AppUtils.showShortToast(context, "分享出错");
        }

    }

    /** 分享到微信 */
    public void shareToWeChat() {
        try {
            shareApi = new WxShare(context, "YOUR_WECHAT_APP_ID", this);
            if (isAppInstalled(context, "com.tencent.mm")) {
                shareApi.shareWebpage(shareData, 0);
            } else {
                AppUtils.showLongToast(context,
                        context.getString(R.string.share_anzhuangweixin));
            }
        } catch (Exception e) {
            AppUtils.showShortToast(context, "分享出错");
        }
    }

    /** 分享到QQ空间 */
    public void shareToQQ() {
        try {
            shareApi = new WxShare(context, "YOUR_QQ_APP_ID", this);
            if (isAppInstalled(context, "com.tencent.mobileqq")) {
                // The cast holds because context was set from the Activity passed to the
                // constructor.
                shareApi.shareToQq(shareData, (Activity)context);
            } else {
                AppUtils.showLongToast(context,
                        context.getString(R.string.share_anzhuangqzone));
            }
        } catch (Exception e) {
            AppUtils.showShortToast(context, "分享出错");
        }
    }

    /**
     * Notified on each accepted click, before the share runs.
     */
    public interface ShareCallback {
        public void onShared();
    }
}
