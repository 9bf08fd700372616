/*
 * Opens the message-type menu. Each showMenu call builds a new popup, anchors it to the title
 * bar's right icon and gives it a MenuTypeSelectListener that holds this helper and the passed
 * conversations.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.R;

import java.util.List;

public class MsgMenuHelper {

    Activity activity;
    MsgMenuPopup popupMenu;

    public MsgMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void showMenu(List<EMConversation> conversations) {
        popupMenu = new MsgMenuPopup(this.activity);
        // With TOP|RIGHT gravity, the offsets 5 and 105 are measured from the window's top-right
        // corner.
        popupMenu.showAtLocation((View) this.activity.findViewById(R.id.common_iv_right),
                Gravity.TOP | Gravity.RIGHT, 5, 105);
        popupMenu.setTypeListener(new MenuTypeSelectListener(MsgMenuHelper.this,conversations));
    }

}
