/*
 * Callback that reloads UserFragment's user info. It ignores operationFlag, so any result triggers
 * a refresh, and it clears fragment.viewCreated before calling refreshUserInfo.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import com.fenvenix.shortcake_sf_doctor.ResultCallback;

/**
 * UserFragment的刷新监听器
 */
class UserFragmentRefreshListener implements ResultCallback {
    final UserFragment fragment;
    
    UserFragmentRefreshListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String operationFlag) {
        fragment.viewCreated = false;
        fragment.refreshUserInfo();
    }
}
