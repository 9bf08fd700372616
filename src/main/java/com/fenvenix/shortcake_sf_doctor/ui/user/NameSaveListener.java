/*
 * Save button handler on the name edit screen. It sends the edited text as the DOCTOR_NAME field
 * of USER_INFO_RECORD through a new UserInfoService and then closes the screen.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;
import android.widget.EditText;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;

/**
 * 修改名字保存按钮监听器
 */
class NameSaveListener implements View.OnClickListener {
    final UserInfoNameActivity activity;

    NameSaveListener(UserInfoNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 调用UserInfoService根据key为DOCTOR_NAME，更新value
        UserInfoService userService = new UserInfoService(activity);
        String key = "DOCTOR_NAME";
        // The text is passed on without any check, so an empty name is sent as is, and finish
        // follows the update call directly.
        String value = ((EditText)activity.findViewById(R.id.userinfo_name_editText)).getText().toString();
        userService.updateUserField(key, value, "String", "USER_INFO_RECORD");
        activity.finish();
    }
}
