/*
 * Chat logout listener: on success it closes all open activities and returns to the login screen
 * through the application instance.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.easemob.EMCallBack;
import com.fenvenix.shortcake_sf_doctor.SysApplication;

class ImLogoutCallback implements EMCallBack {

    final LogoutHandler handler;

    ImLogoutCallback(LogoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        SysApplication.getInstance().finishAllAndLogin();
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
