/*
 * Handles a date picked for one numbered date slot of the peak-flow history fragment. Unless
 * ignoreEvents is set, it moves the fragment's shared calendar to the picked date. It stores
 * {year, month, day} under this slot's index in the fragment's dateParts map, and shows the date
 * as yyyy-MM-dd in the bound TextView.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;

class PeakFlowDateListener implements DatePickerDialog.OnDateSetListener {

    final HealthyPeakFlowValuesHistoryFragment fragment;
    private final int index;
    private final TextView dateView;
    /**
     * While true, onDateSet returns at once, leaving the calendar, the map and the text untouched.
     */
    boolean ignoreEvents;

    PeakFlowDateListener(HealthyPeakFlowValuesHistoryFragment healthyPeakFlowValuesHistoryFragment, int index, TextView dateView) {
        this.fragment = healthyPeakFlowValuesHistoryFragment;
        this.index = index;
        this.dateView = dateView;
        ignoreEvents = false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (ignoreEvents) return;
        fragment.calendar.set(year, month, day);
        int[] dateParts = new int[3];
        dateParts[0] = year;
        // Month is stored as the picker delivers it, which is zero-based (January is 0), matching
        // what Calendar.set expects.
        dateParts[1] = month;
        dateParts[2] = day;
        fragment.dateParts.put(index, dateParts);
        // Formats from the fragment calendar set just above, so the text matches the stored parts.
        dateView.setText(DateFormat.format("yyyy-MM-dd", fragment.calendar));
    }

}
