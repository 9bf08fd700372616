/*
 * Sends the activation request with the phone, card and password fields after showing the
 * registration screen's progress dialog.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Bound to the activate button in RegisterActivity.initViews. It keeps the activity for field
 * access.
 */
class RegisterActivateClickListener implements OnClickListener {
    final RegisterActivity activity;

    RegisterActivateClickListener(final RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 激活操作
     */
    @Override
    public void onClick(View v) {
        // The fields are read at click time and sent untrimmed. The outcome arrives at
        // activity.httpHandler.
        activity.progressDialog.show();
        activity.loginService.activate(activity.phoneEdit.getText().toString(),
                activity.cardEdit.getText().toString(), activity.pwdEdit.getText().toString(),
                activity.httpHandler);
    }
}
