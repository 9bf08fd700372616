/*
 * Closes UserInfoNameActivity when its back button is clicked, with no save or confirmation step.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;

/**
 * 修改名字返回按钮消息监听类
 */
class NameBackListener implements View.OnClickListener {
    final UserInfoNameActivity activity;
    
    NameBackListener(UserInfoNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
