/*
 * Runnable that passes one data string to the glucose chart page's refreshView and then clears the
 * glucose loading state on the activity. Because it calls WebView.loadUrl, it has to run on the UI
 * thread, and loading is cleared only after the refresh script has been handed to the page.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

/**
 * Pushes new data into the glucose chart page, then clears the glucose loading state.
 */
class GlucoseChartRefresher implements Runnable {
    final PatienDetailActivity activity;
    private final String data;

    GlucoseChartRefresher(PatienDetailActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // data is pasted into the script as is, so it must already be a valid JavaScript argument,
        // such as a JSON literal.
        this.activity.glucoseWebView.loadUrl("javascript:refreshView(" + this.data + ");");
        // true selects the glucose side and false clears loading, matching
        // updateLoadingState(isGlucose, loading).
        this.activity.updateLoadingState(true, false);
    }
}
