/*
 * Click handler that closes the patient detail message screen when the back button is pressed.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;

class BackClickListener implements View.OnClickListener {
    final PatientDetailsMsgActivity activity;

    BackClickListener(PatientDetailsMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Other view ids fall through and are ignored, so attaching this listener to other views
        // has no effect on them.
        switch (view.getId()) {
            case R.id.common_back:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
