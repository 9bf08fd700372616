/*
 * Date-set callback for one of the fragment's pickers. Unless ignoreChanges is set, it moves
 * todayCalendar to the picked day, stores {year, zero-based month, day} in dateRanges under
 * pickerKey, and shows the day as yyyy-MM-dd in dateView.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final HealthyAsthmaControlHistoryFragment fragment;
    private final TextView dateView;
    private final int pickerKey;

    /**
     * Starts false; while it is true, picked dates are dropped.
     */
    boolean ignoreChanges;

    DatePickedListener(HealthyAsthmaControlHistoryFragment fragment,
            int pickerKey, TextView dateView) {
        this.fragment = fragment;
        this.pickerKey = pickerKey;
        this.dateView = dateView;
        ignoreChanges = false;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (!ignoreChanges) {
            fragment.todayCalendar.set(year, month, day);
            int[] datePart = { year, month, day };
            fragment.dateRanges.put(pickerKey, datePart);
            dateView.setText(DateFormat.format("yyyy-MM-dd", fragment.todayCalendar));
        }
    }
}
