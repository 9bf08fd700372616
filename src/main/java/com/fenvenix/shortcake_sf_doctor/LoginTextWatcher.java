/*
 * Text watcher that blanks LoginActivity's password field on every edit of the field it watches;
 * the before and after callbacks do nothing.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 用户名变化时密码清空
     */
    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Setting null leaves the field empty, so even a one-character change forces the password
        // to be typed again.
        activity.passwordField.setText(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
