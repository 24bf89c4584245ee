/*
 * Shows web content in an ObservableWebView, chosen by intent extras. "loadurl" loads that address
 * with JavaScript and zoom enabled and with custom page and chrome clients; otherwise "code" loads
 * the string as HTML. A "title" extra fills the top bar, and without it the whole bar is hidden.
 * The back button walks the page history before it closes the activity.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.widget.ObservableWebView;

/**
 * 含WebView的webview页面
 */
@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private ObservableWebView webView;
    private Intent intent;
    View progressView;

    WebViewClient webViewClient = new WebViewUrlClient(this);
    WebChromeClient webChromeClient = new WebChromeProgressClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_webview);
        intent = getIntent();
        initTopBar();
        progressView = findViewById(R.id.webview_progress);
        webView = findViewById(R.id.webview);
        // loadurl wins when both extras are present; with neither extra, nothing is loaded.
        if (intent.hasExtra("loadurl")) { // 加载网页
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(intent.getStringExtra("loadurl"));
        } else if (intent.hasExtra("code")) { // 加载HTML代码
            String content = intent.getStringExtra("code");
            // The settings and clients from the URL branch are not applied here, so this HTML runs
            // under the WebView's default settings.
            webView.loadData(content, "text/html;  charset=UTF-8", null);
        }
    }

    private void initTopBar() { // 初始化top bar
        TextView titleView = findViewById(R.id.topbar_name);
        findViewById(R.id.topbar_bottomline).setVisibility(View.GONE);
        // The title's parent is the top bar container, and it is hidden as a whole when no title
        // extra is given.
        RelativeLayout topBar = (RelativeLayout) titleView.getParent();
        if (intent.hasExtra("title")) {
            titleView.setText(intent.getStringExtra("title"));
        } else {
            topBar.setVisibility(View.GONE);
        }
        findViewById(R.id.topbar_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back: // 返回点击
                // Back steps through the WebView's history first and closes the activity only when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

}
