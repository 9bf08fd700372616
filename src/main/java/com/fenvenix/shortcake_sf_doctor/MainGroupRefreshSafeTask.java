/*
 * Refreshes MainActivity after a group change. It updates the unread count and posts
 * ToggleState(true) on the default EventBus. When GroupsActivity is the top activity, it also
 * calls onResume on GroupsActivity.instance.
 */
package com.fenvenix.shortcake_sf_doctor;

import com.easemob.util.EMLog;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.hx.activity.GroupsActivity;
import com.fenvenix.shortcake_sf_doctor.hx.utils.HxUtils;

import de.greenrobot.event.EventBus;

class MainGroupRefreshSafeTask implements Runnable {
    final MainActivity.GroupChangeHandler owner;

    MainGroupRefreshSafeTask(final MainActivity.GroupChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Unlike MainGroupRefreshTask, any exception from these steps, such as a null top-activity
        // name, is caught and logged under the tag "MainActivity", so the runner never sees it.
        try {
            // 刷新UI
            owner.activity.updateUnreadCount();

            EventBus.getDefault().post(
                    new CommonModels.ToggleState(true));
            String current = HxUtils.getTopActivityName(owner.activity);
            if (current.equals(GroupsActivity.class.getName())) {
                GroupsActivity.instance.onResume();
            }
        } catch (Exception e) {
            EMLog.e("MainActivity", "refresh exception " + e.getMessage());
        }
    }
}
