/*
 * Opens the patient detail screen for a tapped row of the patient list. It copies the patient's
 * id, name, disease, phone and chat flag into the intent.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PatientItemClickListener implements AdapterView.OnItemClickListener {
    final PatientFragment fragment;

    PatientItemClickListener(PatientFragment patientFragment) {
        this.fragment = patientFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // One is subtracted so that list position 1 maps to patient index 0; the list is expected
        // to have exactly one row ahead of the patients.
        int pos = position - 1;
        Intent intent = new Intent(this.fragment.activity, PatienDetailActivity.class);
        intent.putExtra("patientId", this.fragment.patientAdapter.getPatients().get(pos).getFriendId());
        intent.putExtra("patientName", this.fragment.patientAdapter.getPatients().get(pos).getName());
        intent.putExtra("patientDisease", this.fragment.patientAdapter.getPatients().get(pos).getDisease());
        intent.putExtra("phoneNum", this.fragment.patientAdapter.getPatients().get(pos).getPhoneNum());
        // The chat flag is true only when activityFlag is exactly "1"; a null flag gives false.
        intent.putExtra("isShowChatFlag", "1".equals(this.fragment.patientAdapter.getPatients().get(pos).activityFlag));
        // The request is started on the host activity with code 100, so the result arrives in that
        // activity's onActivityResult.
        this.fragment.activity.startActivityForResult(intent, 100);
    }
}
