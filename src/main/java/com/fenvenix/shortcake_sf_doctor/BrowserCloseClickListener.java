/*
 * Close button for BrowserActivity that finishes it at once, whatever history the WebView still
 * holds.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.view.View;

class BrowserCloseClickListener implements
        View.OnClickListener {
    final BrowserActivity activity;

    BrowserCloseClickListener(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
