/*
 * Touch handler on the patient detail screen that opens PatientDataCollectActivity for the
 * activity's patientId when the finger lifts.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class DataCollectTouchListener implements View.OnTouchListener {

	final PatienDetailActivity activity;

	DataCollectTouchListener(PatienDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, and the view first takes focus if it lacks it.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if(!v.hasFocus()){
					v.requestFocus();
				}
				Intent intentCollect = new Intent();
				intentCollect.setClass(activity, PatientDataCollectActivity.class);
				intentCollect.putExtra("patientId", activity.patientId);
				activity.startActivity(intentCollect);
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;

	}

}
