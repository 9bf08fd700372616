/*
 * Runnable that hands a data string to the pressure chart page's refreshView and then clears the
 * pressure loading state. Like any WebView call, it has to run on the UI thread.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

/**
 * Same as GlucoseChartRefresher, but for the pressure chart page.
 */
class PressureChartRefresher implements Runnable {
    final PatienDetailActivity activity;
    private final String data;

    PressureChartRefresher(PatienDetailActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // data goes into the script unescaped and must be a valid JavaScript argument.
        this.activity.pressureWebView.loadUrl("javascript:refreshView(" + this.data + ");");
        // false selects the pressure side, and loading is cleared.
        this.activity.updateLoadingState(false, false);
    }
}
