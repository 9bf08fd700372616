/*
 * On every change to the new password, once it has at least 6 characters, it asks the activity's
 * checkPasswordLevel for a level and shows it, in its colour, in pwdLevelView.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码强度监听器：输入满6位后显示密码等级
 */
class PasswordTextWatcher implements TextWatcher {
    final UserInfoPasswordActivity activity;

    PasswordTextWatcher(UserInfoPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Below 6 characters nothing is updated, so the last level shown stays on screen.
        if (activity.pwdInput.getText().length() >= 6) {
            String levelStr = activity.checkPasswordLevel(activity.pwdInput.getText().toString());
            // 格式为 "等级|颜色"
            if (!"".equals(levelStr)) {
                // "[|]" matches a literal bar, since a bare | in a regex means alternation; the
                // part after the bar must be a colour that Color.parseColor accepts.
                activity.pwdLevelView.setText(levelStr.split("[|]")[0]);
                activity.pwdLevelView.setTextColor(Color.parseColor(levelStr.split("[|]")[1]));
            }
        }
    }
}
