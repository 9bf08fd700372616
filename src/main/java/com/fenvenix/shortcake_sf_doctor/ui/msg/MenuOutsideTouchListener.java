/*
 * Closes the message menu popup when a finger lifts above the top edge of its pop_win view, so a
 * tap on the area over the menu box dismisses it.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.MotionEvent;
import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;

class MenuOutsideTouchListener implements View.OnTouchListener {


    final MsgMenuPopup menu;

    MenuOutsideTouchListener(MsgMenuPopup menu) {
        this.menu = menu;
    }


    public boolean onTouch(View v, MotionEvent event) {

        int height = menu.contentView.findViewById(R.id.pop_win).getTop();
        int y = (int) event.getY();
        // Only the lift counts: with a top of 40, a lift at y 12 dismisses and one at y 60 does
        // not. Every touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                menu.dismiss();
            }
        }
        return true;
    }
}
