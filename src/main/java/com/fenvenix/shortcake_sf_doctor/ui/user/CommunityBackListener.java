/*
 * Closes UserInfoCommunityActivity when its back button is clicked, dropping any unsaved edit to
 * the community field.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;

/**
 * 我的小区返回按钮的监听器
 */
class CommunityBackListener implements View.OnClickListener {
    final UserInfoCommunityActivity activity;
    
    CommunityBackListener(UserInfoCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
