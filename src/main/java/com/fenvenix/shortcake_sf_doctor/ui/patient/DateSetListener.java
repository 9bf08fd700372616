/*
 * Handles a date picked for one end of the glucose date range. It writes the date to its text view
 * and checks that the start date is not after the end date. If it is, the listener reverts with a
 * warning; otherwise it stores the choice and asks the activity to reload the glucose list. The
 * activity's shared calendar, date format, range texts and per-index saved selections are read and
 * written here.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;

import java.text.ParseException;
import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final PatientDataCollectActivity activity;
    private final TextView dateView;
    private final int dateIndex;
    /**
     * Set after the first call, so later onDateSet calls on this instance do nothing.
     */
    boolean isClick = false;

    DateSetListener(PatientDataCollectActivity activity, TextView view, int index) {
        this.activity = activity;
        this.dateView = view;
        this.dateIndex = index;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (!this.isClick) {
            // monthOfYear is zero-based, as is Calendar's month field, so it is passed through
            // unchanged.
            this.activity.today.set(year, monthOfYear, dayOfMonth);
            int[] times = {year, monthOfYear, dayOfMonth};
            this.dateView.setText(DateFormat.format("yyyy-MM-dd", this.activity.today));
            try {
                // Both range texts are read after dateView was updated, so if dateView is one of
                // them, the new date takes part in the comparison.
                Date startDate = this.activity.dateFormat.parse(this.activity.startDateText.getText().toString());
                if (this.activity.dateFormat.parse(this.activity.endDateText.getText().toString()).getTime() < startDate.getTime()) {
                    // Reverting relies on dateSelections already holding an entry for dateIndex;
                    // the last accepted date is restored to the calendar and the view.
                    this.activity.today.set(this.activity.dateSelections.get(this.dateIndex)[0], this.activity.dateSelections.get(this.dateIndex)[1], this.activity.dateSelections.get(this.dateIndex)[2]);
                    this.dateView.setText(DateFormat.format("yyyy-MM-dd", this.activity.today));
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.start_date_can_greate_end_date), Toast.LENGTH_SHORT).show();
                } else {
                    // Equal start and end dates are accepted, since only a strictly earlier end is
                    // rejected.
                    this.activity.dateSelections.put(this.dateIndex, times);
                    this.activity.requestGluList(this.activity.startDateText.getText().toString(), this.activity.endDateText.getText().toString());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.isClick = true;
        }
    }
}
