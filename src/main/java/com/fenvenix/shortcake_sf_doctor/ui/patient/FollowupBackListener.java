/*
 * Closes the follow-up screen on any click, without checking which view was clicked.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;

class FollowupBackListener implements View.OnClickListener {
    final PatientFollowupActivity activity;

    FollowupBackListener(PatientFollowupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
