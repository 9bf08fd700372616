/*
 * Page client for BrowserActivity. Page start and finish drive the activity's start and stop, and
 * a load error shows its error page. Every clicked link is kept inside this WebView instead of
 * being handed to another app, and it is loaded only under the conditions in
 * shouldOverrideUrlLoading.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvenix.shortcake_sf_doctor.util.NetworkUtil;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(final BrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The check uses the activity's url, not the page url. When that url contains this marker,
        // no page in the session calls start or stop.
        if (activity.url.contains("hgcp-web-sehrandroid")) {
            return;
        }
        activity.stop();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.url.contains("hgcp-web-sehrandroid")) {
            return;
        }
        activity.start();
    }

    /**
     * 错误捕获
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // The error page stays visible until a later link passes the checks in
        // shouldOverrideUrlLoading, which hides it before loading.
        activity.errorPage.setVisibility(View.VISIBLE);
    }

    // 重写shouldOverrideUrlLoading实现点击网页里面的链接还是在当前的webview里跳转，
    // 不跳到浏览器那边
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The tel: test matches anywhere in the url, not only at its start; returning true in
        // every case stops the WebView from loading any url on its own.
        if (url.indexOf("tel:") < 0 && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.errorPage.setVisibility(View.GONE);
            view.loadUrl(url);
        }
        // tel链接和无网络时不加载
        return true;
    }
}
