/*
 * Runnable that refreshes MainActivity's unread count and then posts ToggleState(true) on the
 * default EventBus for its subscribers.
 */
package com.fenvenix.shortcake_sf_doctor;

import com.fenvenix.shortcake_sf_doctor.common.CommonModels;

import de.greenrobot.event.EventBus;

class MainRefreshTask implements Runnable {
    final MainActivity activity;

    MainRefreshTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUnreadCount();

        EventBus.getDefault().post(
                new CommonModels.ToggleState(true));
    }
}
