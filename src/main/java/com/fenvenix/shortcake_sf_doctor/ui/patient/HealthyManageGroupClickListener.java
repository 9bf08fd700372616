/*
 * Group-click handler for an expandable list in PatientHealthyManageActivity. It returns true for
 * every click, which marks the click as handled, so tapping a group never expands or collapses it.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;
import android.widget.ExpandableListView;

class HealthyManageGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final PatientHealthyManageActivity activity;

	HealthyManageGroupClickListener(PatientHealthyManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
