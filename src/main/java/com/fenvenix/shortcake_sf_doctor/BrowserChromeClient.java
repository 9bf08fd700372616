/*
 * WebView chrome client for BrowserActivity: progress updates only pass through to the default
 * handling, and a page's focus request also moves input focus onto the WebView itself.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(final BrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        view.requestFocus();
    }
}
