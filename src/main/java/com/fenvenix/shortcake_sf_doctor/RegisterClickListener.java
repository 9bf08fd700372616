/*
 * Click handler for RegisterActivity's agreement text that opens UserInfoProtocolActivity. It
 * ignores which view was clicked, so any view it is attached to opens the agreement.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvenix.shortcake_sf_doctor.ui.user.UserInfoProtocolActivity;

class RegisterClickListener implements OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(final RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 打开用户协议
        activity.startActivity(new Intent(activity, UserInfoProtocolActivity.class));
    }
}
