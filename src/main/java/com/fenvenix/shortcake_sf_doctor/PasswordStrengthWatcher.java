/*
 * Shows the strength of the password being typed in RegisterActivity. It splits getPasswordLevel's
 * "label|color" result into the level view's text and text color.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class PasswordStrengthWatcher implements TextWatcher {
    final RegisterActivity activity;

    PasswordStrengthWatcher(final RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Below six characters nothing is updated, so the view keeps whatever it last showed.
        if (activity.pwdEdit.getText().length() >= 6) {
            String levelStr = activity.getPasswordLevel(activity.pwdEdit
                    .getText().toString());
            if (levelStr != "") {
                // The pattern "[|]" matches a literal pipe. For "abc123" the level is
                // "中级|#FF6900", giving the text 中级 drawn in #FF6900.
                activity.pwdLevelView.setText(levelStr.split("[|]")[0]);
                activity.pwdLevelView.setTextColor(Color.parseColor(levelStr
                        .split("[|]")[1]));
            }
        }
    }
}
