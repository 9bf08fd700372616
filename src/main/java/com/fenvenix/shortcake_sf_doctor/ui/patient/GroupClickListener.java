/*
 * Group click listener for the follow-up list that consumes every group tap.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PatientFollowupActivity activity;

    GroupClickListener(PatientFollowupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its own expand or
        // collapse and the groups expanded by the response handler stay open.
        return true;
    }
}
