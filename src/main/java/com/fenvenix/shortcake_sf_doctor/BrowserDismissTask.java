/*
 * Runnable that calls stop on the activity held by the given JsBridge and does nothing else.
 */
package com.fenvenix.shortcake_sf_doctor;

class BrowserDismissTask implements Runnable {
    final BrowserActivity.JsBridge owner;

    BrowserDismissTask(final BrowserActivity.JsBridge owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.stop();
    }
}
