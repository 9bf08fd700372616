/*
 * Handles the all-messages menu row: it sends the empty type, which MenuTypeSelectListener answers
 * by showing every conversation, then closes the popup.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.View;

class MenuAllMsgClickListener implements View.OnClickListener {


    final MsgMenuPopup menu;

    MenuAllMsgClickListener(MsgMenuPopup menu) {
        this.menu = menu;
    }


    public void onClick(View v) {
        menu.typeListener.onTypeSelected("");
        menu.dismiss();
    }
}
