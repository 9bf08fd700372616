/*
 * Runs on the UI thread for JsBridge.showLoading, putting the page's text into the activity's
 * progress dialog and showing it.
 */
package com.fenvenix.shortcake_sf_doctor;

class BrowserShowLoadingTask implements Runnable {
    final BrowserActivity.JsBridge owner;
    private final String message;

    BrowserShowLoadingTask(final BrowserActivity.JsBridge owner, String message) {
        super();
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // The message is set before start, so the dialog appears with the new text.
        owner.activity.progressDialog.setMessage(message);
        // start skips show when the dialog is already up, so a second call only changes the text.
        owner.activity.start();
    }
}
