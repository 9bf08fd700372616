/*
 * Eager singleton that starts a logout for a given screen by building a UserInfoService on it.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.app.Activity;
import android.content.Context;

import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;

/**
 * 会话管理: logging out goes through UserInfoService.logout (server, then chat, then the login
 * screen). The context must be an Activity.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void logout(Context context) {
        // A context that is not an Activity fails this cast with ClassCastException before any
        // logout work starts.
        new UserInfoService((Activity) context).logout();
    }
}
