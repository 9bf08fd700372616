package com.fenvenix.shortcake_sf_doctor;

import com.fenvenix.shortcake_sf_doctor.common.AppEvents;

class MainRefreshTask implements Runnable {
    final MainActivity activity;

    MainRefreshTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The unread count is refreshed before the event is posted.
        activity.updateUnreadCount();

        de.greenrobot.event.c.a().e(
                new AppEvents.ToggleState(true));
    }
}
