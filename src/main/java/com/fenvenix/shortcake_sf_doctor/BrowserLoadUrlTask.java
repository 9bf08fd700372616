package com.fenvenix.shortcake_sf_doctor;

class BrowserLoadUrlTask implements Runnable {
    final BrowserActivity.JsBridge owner;
    private final String message;

    BrowserLoadUrlTask(final BrowserActivity.JsBridge owner, String message) {
        super();
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // The message is set before start, so the dialog appears with the new text.
        owner.activity.progressDialog.setMessage(message);
        owner.activity.start();
    }
}
