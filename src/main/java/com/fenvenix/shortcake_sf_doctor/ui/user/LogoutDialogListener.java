/*
 * Reacts to the buttons of UserFragment's logout confirmation dialog. Both buttons dismiss it, and
 * only confirm calls UserInfoService.logout and then shows the fragment's progress dialog.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

/**
 * 退出登录对话框监听器
 */
class LogoutDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final UserFragment fragment;
    
    LogoutDialogListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // Dismissed before the logout starts, so the confirmation and the progress dialog are
        // never shown together from this path.
        fragment.logoutDialog.dismiss();
        (new UserInfoService(fragment.getActivity())).logout();
        fragment.progressDialog.show();
    }

    @Override
    public void onCancel() {
        fragment.logoutDialog.dismiss();
    }

}
