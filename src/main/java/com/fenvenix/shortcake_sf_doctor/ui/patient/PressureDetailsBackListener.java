/*
 * Click handler for PatientPressureDetailsMsgActivity that finishes the activity only when the
 * clicked view's id is common_back; clicks on any other view do nothing.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;

class PressureDetailsBackListener implements View.OnClickListener {

	final PatientPressureDetailsMsgActivity activity;

	PressureDetailsBackListener(PatientPressureDetailsMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_back:
				activity.finish();
				break;
			default:
				break;
		}
	}
}
