/*
 * Saves the chosen sex as soon as a radio button is checked, then closes the picker screen, so a
 * single tap both stores the value and leaves.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.widget.RadioGroup;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;

/**
 * 性别选择监听器
 */
class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final UserInfoSexActivity activity;

    SexCheckedListener(UserInfoSexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 调用UserInfoService根据key为SEX，更新value（男/女）
        UserInfoService userService = new UserInfoService(activity);
        // Any id other than the man button maps to 女, including -1, which RadioGroup reports when
        // the check is cleared.
        String value = checkedId == R.id.userinfo_man_rb ? "男" : "女";
        userService.updateUserField("SEX", value, "String", "USER_INFO_RECORD");
        activity.finish();
    }
}
