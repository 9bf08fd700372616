/*
 * Declares the callbacks that a phone number update reports to. UserInfoTelActivity implements
 * TelUpdateView to show success or a failure message.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;

/**
 * 手机号码更新协议类
 */
public interface TelUpdateContract {
    interface TelUpdateView extends ActionCallback {
        public void onUpdateSuccess();

        public void onUpdateFailed(String msg);
    }

}
