/*
 * Receives the answer to the change-password request. On success with request code 1, it stores
 * the new password through setHxToken, shows a toast and closes the screen; any failure shows the
 * server's message.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Context;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

/**
 * 密码修改HTTP监听
 */
class PasswordHttpHandler extends HttpHandler {
    final UserInfoPasswordActivity activity;

    PasswordHttpHandler(UserInfoPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String resultJson, int reqCode) {
        switch (reqCode) {
        case 1:
            // 新密码即为之后的登录密码（修改手机号前的密码确认也用它）
            SysApplication.getInstance().setHxToken(activity.pwdInput.getText().toString());
            Toast.makeText(activity, "密码修改成功", Toast.LENGTH_LONG).show();
            activity.finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onFailure(String result, int reqCode) {
        Toast.makeText(activity, "密码修改失败：" + result, Toast.LENGTH_LONG).show();
    }
}
