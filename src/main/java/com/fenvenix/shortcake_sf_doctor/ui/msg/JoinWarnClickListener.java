/*
 * Handles a tap on a row of the join-patient list. It loads the row's message into the
 * join-patient conversation by id and fetches it back. Only when that yields a message does it
 * pass the message to updateMessageBody and open the patient detail screen. The patient name and
 * id come from the tapped message's string attributes.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatienDetailActivity;

class JoinWarnClickListener implements AdapterView.OnItemClickListener {


    final PatientJoinWarnsActivity activity;

    JoinWarnClickListener(PatientJoinWarnsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EMConversation emConversation = EMChatManager.getInstance().getConversation(AppConstants.JOIN_PATIENT_TYPE);
        emConversation.loadMessage(activity.messages.get(position).getMsgId());
        EMMessage emMessage = emConversation.getMessage(this.activity.messages.get(position).getMsgId(), true);
        // A null message ends the tap with nothing opened.
        if ((emMessage != null)) {
            // 更新消息
            EMChatManager.getInstance().updateMessageBody(emMessage);
            // 跳转患者的详情页面
            Intent intent = new Intent(this.activity, PatienDetailActivity.class);
            intent.putExtra("patientName", this.activity.messages.get(position).getStringAttribute("name", ""));
            intent.putExtra("patientId", this.activity.messages.get(position).getStringAttribute("patientId", ""));
            // An empty disease code picks the detail screen's default branches; the empty phoneNum
            // is what its patient chat forwards.
            intent.putExtra("patientDisease", "");
            intent.putExtra("phoneNum", "");
            this.activity.startActivityForResult(intent, 1);
        }

    }

}
