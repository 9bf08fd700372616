/*
 * Handles the add-friend dialog built in MainActivity.onMenuItemSelected. It reaches that dialog
 * through activity.addFriendDialog, which is assigned before the listener is set.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

/**
 * 添加好友: looks the typed user name up on the server (FriendService.loadUserInfo stores what it
 * finds); an empty name leaves the dialog open.
 */
class MainAddFriendListener implements ConfirmDialog.ConfirmDialogListener {
	final MainActivity activity;

	MainAddFriendListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// trim makes a name of only spaces count as empty, e.g. "  " becomes "" and the toast
		// shows.
		String name = activity.addFriendDialog.getInputView().getText().toString().trim();
		if (StringUtil.isEmpty(name)) {
			Toast.makeText(activity, R.string.Please_enter_a_username, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog closes right after the lookup starts, without waiting for its result.
		new FriendService(activity).loadUserInfo(name);
		activity.addFriendDialog.dismiss();
	}

	@Override
	public void onCancel() {
		activity.addFriendDialog.dismiss();
	}
}
