package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.View;

/**
 * Consult reminder item: reports "chat" and then closes the menu.
 */
class MenuChatClickListener implements View.OnClickListener {


    final MsgMenuPopup menu;

    MenuChatClickListener(MsgMenuPopup menu) {
        this.menu = menu;
    }


    @Override
    public void onClick(View v) {
        menu.typeListener.onTypeSelected("chat");
        menu.dismiss();
    }
}
