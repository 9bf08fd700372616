/*
 * Completes a logout. When the server reply arrives with request code 1, it signs out of the chat
 * SDK, whose success callback closes every activity and returns to login. When the request fails,
 * it runs the base handler's failure handling and then shows the message as a long toast on the
 * service's Activity.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.content.Context;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

/**
 * 退出系统
 */
class LogoutHandler extends HttpHandler {

    final UserInfoService service;

    LogoutHandler(UserInfoService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    protected void onResult(String action_result, int requestCode) {
        switch (requestCode) {
            // request code set by UserInfoService.logout
            case 1: {
                EMChatManager.getInstance().logout(new ImLogoutCallback(this));
            }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onFailure(String msg, int requestCode) {
        super.onFailure(msg, requestCode);
        Toast.makeText(service.activity, msg, Toast.LENGTH_LONG).show();
    }
}
