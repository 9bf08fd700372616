/*
 * Handles a tap on a reservation row: it fetches the row's message from the reservation
 * conversation, marks it read and passes the tapped reservation to the activity's
 * handleReservation. Each step looks the row up by position in the activity's reservations list,
 * so that list must match what the list view shows.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

class ReserClickListener implements AdapterView.OnItemClickListener {


    final ReserManagerActivity activity;

    ReserClickListener(ReserManagerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EMConversation emConversation = EMChatManager.getInstance().getConversation(AppConstants.RESERVATION_TYPE);

        emConversation.getMessage(activity.reservations.get(position).getMsgId(), true);
        emConversation.markMessageAsRead(activity.reservations.get(position).getMsgId());
        activity.handleReservation(activity.reservations.get(position));
    }

}
