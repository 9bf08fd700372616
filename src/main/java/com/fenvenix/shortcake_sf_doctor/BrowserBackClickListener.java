/*
 * Back button for BrowserActivity that steps back through the WebView's history while there is
 * any, and finishes the activity once none is left.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.view.View;

class BrowserBackClickListener implements
        View.OnClickListener {
    final BrowserActivity activity;

    BrowserBackClickListener(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
