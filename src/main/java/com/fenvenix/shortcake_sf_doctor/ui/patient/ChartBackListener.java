/*
 * Click handler for the self-monitor chart screen's back button; any click finishes the activity
 * it was built with.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;

class ChartBackListener implements View.OnClickListener {

	final PatientSelfMonitorChartActivity activity;

	ChartBackListener(PatientSelfMonitorChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
