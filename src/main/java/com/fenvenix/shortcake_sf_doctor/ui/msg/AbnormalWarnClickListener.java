/*
 * Handles a tap on a row of the abnormal-warning list. It looks up the tapped warning by position
 * in the activity's warnings list and marks its message read in the conversation keyed by the
 * warning type. If that message is not in memory it loads it. It then marks the warning read
 * through the activity's MessageService, creating that service on first use, and opens the patient
 * detail screen for the warning's patient.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatienDetailActivity;

class AbnormalWarnClickListener implements AdapterView.OnItemClickListener {


    final PatientAbnormalWarnsActivity activity;

    AbnormalWarnClickListener(PatientAbnormalWarnsActivity activity) {
        this.activity = activity;
    }


    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EMConversation emConversation = EMChatManager.getInstance().getConversation(AppConstants.PATIENT_WARNING_TYPE);
        emConversation.markMessageAsRead(this.activity.warnings.get(position).getMsgId());
        // 本地没有该消息时从数据库加载
        if (emConversation.getMessage(this.activity.warnings.get(position).getMsgId()) == null) {
            emConversation.loadMessage(this.activity.warnings.get(position).getMsgId());
        }

        if (this.activity.dataService == null) {
            this.activity.dataService = new MessageService(this.activity);
        }

        this.activity.dataService.markWarningRead(this.activity.warnings.get(position).getMsgId(), this.activity);

        Intent intent = new Intent(this.activity, PatienDetailActivity.class);
        intent.putExtra("patientName", this.activity.warnings.get(position).getPatientName());
        intent.putExtra("patientId", this.activity.warnings.get(position).getPatientId());
        // An empty disease code makes the detail screen use its default layout, its service menu
        // and its latest-health-data fetch.
        intent.putExtra("patientDisease", "");
        // The detail screen's back button sets result code 1 before finishing.
        this.activity.startActivityForResult(intent, 1);
    }

}
