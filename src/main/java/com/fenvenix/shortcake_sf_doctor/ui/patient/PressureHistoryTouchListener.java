/*
 * Touch handler on the patient detail screen that, when the finger lifts, focuses the view and
 * opens PatientPressureHistoryActivity with the activity's patientId.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class PressureHistoryTouchListener implements View.OnTouchListener {

	final PatienDetailActivity activity;

	PressureHistoryTouchListener(PatienDetailActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (!v.hasFocus()) {
					v.requestFocus();
				}
				Intent intent = new Intent();
				intent.setClass(activity, PatientPressureHistoryActivity.class);
				intent.putExtra("patientId", activity.patientId);
				activity.startActivity(intent);
				break;
			default:
				break;

		}
		// Returning false leaves the event unconsumed, so the view's default touch handling still
		// runs.
		return false;
	}
}
