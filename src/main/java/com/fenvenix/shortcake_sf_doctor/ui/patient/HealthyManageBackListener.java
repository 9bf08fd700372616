/*
 * Back handler for PatientHealthyManageActivity; every click finishes that activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;

class HealthyManageBackListener implements View.OnClickListener {

	final PatientHealthyManageActivity activity;

	HealthyManageBackListener(PatientHealthyManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
