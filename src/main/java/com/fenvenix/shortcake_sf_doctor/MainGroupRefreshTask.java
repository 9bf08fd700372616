/*
 * Runs the same refresh as MainGroupRefreshSafeTask without its try block: an unread count update,
 * a ToggleState(true) event on the default EventBus, and an onResume call when GroupsActivity is
 * on top.
 */
package com.fenvenix.shortcake_sf_doctor;

import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.hx.activity.GroupsActivity;
import com.fenvenix.shortcake_sf_doctor.hx.utils.HxUtils;

import de.greenrobot.event.EventBus;

class MainGroupRefreshTask implements Runnable {
    final MainActivity.GroupChangeHandler owner;

    MainGroupRefreshTask(final MainActivity.GroupChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 刷新UI
        owner.activity.updateUnreadCount();

        EventBus.getDefault().post(
                new CommonModels.ToggleState(true));
        String current = HxUtils
                .getTopActivityName(owner.activity);
        // An exception here, such as from a null top-activity name, propagates to whatever runs
        // this task.
        if (current.equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
