/*
 * Closes the protocol screen when its back button is clicked, by finishing the activity it was
 * built with.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;

/**
 * 用户协议返回按钮消息监听类
 */
class ProtocolBackListener implements View.OnClickListener {
    final UserInfoProtocolActivity activity;

    ProtocolBackListener(UserInfoProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
