/*
 * Reports menu item 2 to the popup's listener and then dismisses the popup; the listener must
 * already be set.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.view.View;

class MenuAddFriendClickListener implements View.OnClickListener{
	
	final ManageMenuPopup popup;

	MenuAddFriendClickListener(ManageMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// 跳转到添加好友页面
		popup.listener.onMenuItemSelected(2);
		popup.dismiss();
	}
}
