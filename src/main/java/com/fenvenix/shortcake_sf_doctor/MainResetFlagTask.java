/*
 * Timer task that sets the static MainActivity.backPressed back to false when it fires, running on
 * the Timer's own thread.
 */
package com.fenvenix.shortcake_sf_doctor;

import java.util.TimerTask;

class MainResetFlagTask extends TimerTask {
    final MainActivity activity;

    MainResetFlagTask(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.backPressed = false;
    }
}
