/*
 * Shows a web page in a WebView under a title bar with back and close actions, plus a progress
 * dialog that both the activity and the page can drive. onCreate reads the URL and title from the
 * intent, wires the listeners and clients, registers the bridge and only then loads the page.
 * start and stop show and hide the one progressDialog. JsBridge calls reach that dialog through
 * tasks posted to the UI thread, and onDestroy calls stop so the dialog does not outlive the
 * window.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

/**
 * 网页浏览 (extras title, url). Back steps through the page history, close leaves at once; a load
 * error shows errorPage. Pages reach the app through JsBridge.
 */
public class BrowserActivity extends BaseActivity implements ActionCallback {

    WebView webView;

    String url;

    View errorPage;

    /** 等待提示框 */
    CustomProgressDialog progressDialog;

    /** 网页要求的确认框 */
    ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        url = getIntent().getStringExtra(AppConstants.EXTRA_URL);

        findViewById(R.id.common_back).setOnClickListener(new BrowserBackClickListener(this));
        ((TextView) findViewById(R.id.common_title)).setText(getIntent().getStringExtra(AppConstants.EXTRA_TITLE));
        TextView closeView = (TextView) findViewById(R.id.common_tv_right);
        closeView.setText("关闭");
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new BrowserCloseClickListener(this));

        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("正在加载...");

        errorPage = findViewById(R.id.errorPage);
        webView = (WebView) findViewById(R.id.wv_detail);
        // JavaScript is enabled and the bridge added before loadUrl, because a WebView exposes an
        // added interface to pages only from the next page load on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
        webView.loadUrl(url);

        // Paired with removeActivity in onDestroy, so the activity is listed with SysApplication
        // only while it exists.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if a load or the page left it showing, before the window is torn
        // down.
        stop();
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void start() {
        // The isShowing checks make a second start or stop do nothing, e.g. when the page calls
        // showLoading while a load already shows the dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void stop() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 网页调用的接口 (window.JsBridge); each call runs on the UI thread.
     */
    public static class JsBridge {
        BrowserActivity activity;
        Context context;
        ConfirmDialog.ConfirmDialogListener actionListener;
        /** 确认后执行的脚本 */
        String confirmScript;

        /**
         * context and activity hold the same object; actionListener is built once per bridge, with
         * the bridge as its owner.
         */
        JsBridge(BrowserActivity activity) {
            this.activity = activity;
            this.context = activity;
            this.actionListener = new BrowserDialogCallback(this);
        }

        /** 确认框: OK runs script in the page */
        @JavascriptInterface
        public void showDialog(String title, String script) {
            // Methods marked @JavascriptInterface are called on a WebView thread, so each one
            // posts a task instead of touching views itself.
            activity.runOnUiThread(new BrowserShowDialogTask(this, title, script));
        }

        /** 显示等待提示 */
        @JavascriptInterface
        public void showLoading(String message) {
            activity.runOnUiThread(new BrowserShowLoadingTask(this, message));
        }

        /** 隐藏等待提示 */
        @JavascriptInterface
        public void dismissLoading() {
            activity.runOnUiThread(new BrowserDismissTask(this));
        }
    }
}
