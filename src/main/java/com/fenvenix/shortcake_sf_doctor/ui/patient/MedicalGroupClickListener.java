/*
 * Group-click handler for PatientMedicalActivity's expandable list. It returns true for every
 * click, so tapping a group never expands or collapses it.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;
import android.widget.ExpandableListView;

class MedicalGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final PatientMedicalActivity activity;

	MedicalGroupClickListener(PatientMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
