/*
 * Handles the join-patient row: it sends the join-patient type, which makes the list show only the
 * join conversation when that conversation has messages, then closes the popup.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

class MenuJoinPatientClickListener implements View.OnClickListener {


    final MsgMenuPopup menu;

    MenuJoinPatientClickListener(MsgMenuPopup menu) {
        this.menu = menu;
    }


    public void onClick(View v) {
        menu.typeListener.onTypeSelected(AppConstants.JOIN_PATIENT_TYPE);
        menu.dismiss();
    }
}
