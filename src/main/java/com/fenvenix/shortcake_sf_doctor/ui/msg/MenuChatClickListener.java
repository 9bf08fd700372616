/*
 * Handles the consultation-reminder row: it sends the chat type to the popup's type listener,
 * which must already be set, then closes the popup.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

class MenuChatClickListener implements View.OnClickListener {


    final MsgMenuPopup menu;

    MenuChatClickListener(MsgMenuPopup menu) {
        this.menu = menu;
    }


    @Override
    public void onClick(View v) {
        menu.typeListener.onTypeSelected(AppConstants.CHAT_TYPE);
        menu.dismiss();
    }
}
