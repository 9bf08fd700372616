/*
 * Closes the sex picker without saving anything when cancel is clicked, by finishing the activity
 * it was built with.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;

/**
 * 修改性别取消按钮消息监听类
 */
class SexCancelListener implements View.OnClickListener {
    final UserInfoSexActivity activity;

    SexCancelListener(UserInfoSexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
