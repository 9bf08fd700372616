/*
 * Saves the community text from UserInfoCommunityActivity into the stored user record through
 * UserInfoService, then closes the screen.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;
import android.widget.EditText;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;

/**
 * 我的小区保存按钮监听器
 */
class CommunitySaveListener implements View.OnClickListener {
    final UserInfoCommunityActivity activity;
    
    CommunitySaveListener(UserInfoCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 调用UserInfoService根据传递过来的key为RESIDE_VILLAGE，更新value
        UserInfoService userService = new UserInfoService(activity);
        String key = "RESIDE_VILLAGE";
        String value = ((EditText)activity.findViewById(R.id.userinfo_community_edittext)).getText().toString();
        // The text is written exactly as typed, even when empty. The activity finishes right after
        // this call without checking its outcome.
        userService.updateUserField(key, value, "String", "USER_INFO_RECORD");
        activity.finish();
    }
}
