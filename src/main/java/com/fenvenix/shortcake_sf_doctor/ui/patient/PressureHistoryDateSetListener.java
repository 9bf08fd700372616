package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;

import java.text.ParseException;
import java.util.Date;

/**
 * Handles a date picked for the start or end field of PatientPressureHistoryActivity, where
 * dateView and index say which field. If the picked date keeps the end no earlier than the start,
 * it is stored in dateRanges under index and queryHistory runs with both field texts. Otherwise
 * the field goes back to the last stored date and a toast explains why. If either field cannot be
 * parsed, nothing is stored and the new text stays.
 */
class PressureHistoryDateSetListener implements DatePickerDialog.OnDateSetListener {

	final PatientPressureHistoryActivity activity;

	private final TextView dateView;

	private final int index;

	/**
	 * This flag is never reset, so each listener handles a single date and another pick needs a
	 * new listener.
	 */
	boolean handled;

	PressureHistoryDateSetListener(PatientPressureHistoryActivity activity,
			TextView dateView, int index) {
		this.activity = activity;
		this.dateView = dateView;
		this.index = index;
		handled = false;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// 只处理第一次回调
		if (!handled) {
			activity.today.set(year, monthOfYear, dayOfMonth);
			int[] date = new int[] {
					year, monthOfYear, dayOfMonth
			};
			dateView.setText(DateFormat.format("yyyy-MM-dd", activity.today));
			try {
				Date startDate = activity.dateFormat.parse(activity.startDateView.getText().toString());
				Date endDate = activity.dateFormat.parse(activity.endDateView.getText().toString());
				if (endDate.getTime() >= startDate.getTime()) {
					activity.dateRanges.put(index, date);
					activity.queryHistory(activity.startDateView.getText().toString() , activity.endDateView.getText().toString());
				} else {
					// The revert reads dateRanges at index, so an entry for that index must
					// already exist.
					activity.today.set(activity.dateRanges.get(index)[0],
							activity.dateRanges.get(index)[1],
							activity.dateRanges.get(index)[2]);
					dateView.setText(DateFormat.format("yyyy-MM-dd", activity.today));
					Toast.makeText(activity,activity.getResources().getString(R.string.start_date_can_greate_end_date),Toast.LENGTH_SHORT).show();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			handled = true;
		}
	}

}
