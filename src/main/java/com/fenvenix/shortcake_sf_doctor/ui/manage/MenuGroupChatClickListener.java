/*
 * Reports menu item 1 to the popup's MenuListener and then closes the popup; the listener must be
 * set first.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.view.View;

class MenuGroupChatClickListener implements View.OnClickListener{
	
	final ManageMenuPopup popup;

	MenuGroupChatClickListener(ManageMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.listener.onMenuItemSelected(1);
		popup.dismiss();
	}
}
