/*
 * Routes taps on the patient detail info list to a screen chosen by the tapped MessageBean's
 * msgType code. Most codes start an activity, passing the patient id where that screen reads it.
 * Code 8 hands the patient's friend record to the detail activity, and codes 3 and 5 only show a
 * toast.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow.HealthyPdmDiagnosticRecordActivity;
import com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow.HealthyPdmHistoryDataActivity;
import com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow.HealthyPdmReportAnalysisActivity;
import com.fenvenix.shortcake_sf_doctor.viewbean.MessageBean;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
    final PatienDetailActivity activity;

    InfoItemClickListener(PatienDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is used directly as the adapter index, with no header offset.
        MessageBean messageBean = (MessageBean) this.activity.infoAdapter.getItem(position);
        // The friend record is looked up on every tap, though only the "8" branch uses it.
        UserFriendRecord userFriendRecord = this.activity.friendService.findFriendRecord(this.activity.patientId, this.activity.context);
        switch (messageBean.msgType) {
            case "0":
                Intent diagnosticRecordIntent = new Intent();
                diagnosticRecordIntent.setClass(this.activity, HealthyPdmDiagnosticRecordActivity.class);
                // This screen gets a style extra of "Diagnosis" and no patient id, unlike the
                // others.
                diagnosticRecordIntent.putExtra("style", "Diagnosis");
                this.activity.startActivity(diagnosticRecordIntent);
                return;
            case "1":
                Intent historicalData = new Intent();
                historicalData.setClass(this.activity, HealthyPdmHistoryDataActivity.class);
                historicalData.putExtra("patientId", this.activity.patientId);
                this.activity.startActivity(historicalData);
                return;
            case "2":
                this.activity.startActivity(new Intent(this.activity, HealthyPdmReportAnalysisActivity.class).putExtra("patientId", this.activity.patientId));
                return;
            case "3":
                // Codes 3 and 5 only show a short toast and open nothing.
                Toast.makeText(this.activity, "3", Toast.LENGTH_SHORT).show();
                return;
            case "4":
                Intent followupIntent = new Intent();
                followupIntent.setClass(this.activity, PatientFollowupActivity.class);
                followupIntent.putExtra("patientId", this.activity.patientId);
                this.activity.startActivity(followupIntent);
                return;
            case "5":
                Toast.makeText(this.activity, "4", Toast.LENGTH_SHORT).show();
                return;
            // A string switch matches by value, so placing default before "8" and "9" changes
            // nothing; codes not listed, such as "6" or "7", do nothing.
            default:
                return;
            case "8":
                this.activity.handleFriendRecord(userFriendRecord);
                return;
            case "9":
                Intent healInterIntent = new Intent();
                healInterIntent.setClass(this.activity, PatientHealthyManageActivity.class);
                // The healthy management screen gets the patient id under the AppConstants key
                // rather than "patientId".
                healInterIntent.putExtra(AppConstants.INTENT_KEY_HEALTHY_MANAGER, this.activity.patientId);
                this.activity.startActivity(healInterIntent);
                return;
        }
    }
}
