/*
 * Shows the filter popup menu when its anchor view is touched.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.MotionEvent;
import android.view.View;

import com.fenvenix.shortcake_sf_doctor.widget.FilterPopupMenu;

class PopupTouchListener implements View.OnTouchListener {
    final PatientFragment fragment;
    private final FilterPopupMenu popupMenu;

    PopupTouchListener(PatientFragment patientFragment, FilterPopupMenu filterPopupMenu) {
        this.fragment = patientFragment;
        this.popupMenu = filterPopupMenu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // show is called for each touch event delivered, not only for the first press of a
        // gesture.
        this.popupMenu.show(view);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
