/*
 * Lists a patient's blood-pressure records between two dates picked in a list header. onCreate
 * runs initViews, initDateRange and initData in that order: the header views must exist before the
 * range writes their text, and initData reads that text for the first query through
 * PatientMonitorService, whose result goes to PressureHistoryResponseCallback. Each date view
 * opens a DatePickerDialog seeded from dateRanges and capped at the current time.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.PressureHistoryAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.PatientMonitorService;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientPressureHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	ListView listView;
	TextView startDateView;
	TextView endDateView;
 	private String patientId;
	private PatientMonitorService monitorService;
	PressureHistoryAdapter historyAdapter;
	/**
	 * Captured once, when the activity is created, and used as the end of the default range.
	 */
	final Calendar today = Calendar.getInstance();
	/**
	 * Key 1 holds the start date and key 2 the end date, each as {year, zero-based month, day} in
	 * Calendar's form, the form DatePickerDialog takes.
	 */
	Map<Integer, int[]> dateRanges = new HashMap<Integer, int[]>();

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Shared with PressureHistoryAdapter.
	 */
	List<SelfPressureBean> records = new ArrayList<SelfPressureBean>();
	/**
	 * The only mode of showDatePicker that opens a picker.
	 */
	private static final int DATE_PICKER_MODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_pressure_history);
		initViews();
		initDateRange();
		initData();
	}

	private void initViews() {
		((TextView)(findViewById(R.id.common_title))).setText(R.string.pressure_history);
		this.listView = (ListView) findViewById(R.id.pressure_history_list);
		View headView = View.inflate(this, R.layout.healthy_pressure_listview_headview, null);
		this.startDateView = (TextView) headView.findViewById(R.id.hm_datepicker_tvleft);
		this.endDateView = (TextView) headView.findViewById(R.id.hm_datepicker_tvRight);

		// The date views sit in a header view, so they scroll with the list.
		listView.addHeaderView(headView);
		findViewById(R.id.common_back).setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);

	}

	private void initData() {
		patientId = getIntent().getStringExtra("patientId");
		this.historyAdapter = new PressureHistoryAdapter(
				PatientPressureHistoryActivity.this, records);
		this.listView.setAdapter(historyAdapter);
		this.monitorService = new PatientMonitorService(this);
		this.queryHistory(startDateView.getText().toString(), endDateView
				.getText().toString());

		listView.setOnItemClickListener(new PressureHistoryItemClickListener(this));
	}

	/**
	 * Sends both dates as given, in yyyy-MM-dd form, together with the patient id from the intent.
	 */
	final void queryHistory(String startDate, String endDate) {
		this.monitorService.fetchHyperList(startDate, endDate,patientId,
				new PressureHistoryResponseCallback(this));
	}

	private void initDateRange() {
		Calendar startCal = Calendar.getInstance();
		// Goes nine days back, so the default range covers ten calendar days including today.
		startCal.add(Calendar.DATE, -9);
		int[] rangeStart = new int[] {
				startCal.get(Calendar.YEAR),
				startCal.get(Calendar.MONTH),
				startCal.get(Calendar.DAY_OF_MONTH) };
		int[] rangeEnd = new int[] {
				this.today.get(Calendar.YEAR),
				this.today.get(Calendar.MONTH),
				this.today.get(Calendar.DAY_OF_MONTH) };
		dateRanges.put(1, rangeStart);
		dateRanges.put(2, rangeEnd);
		// formatDateTime(9) subtracts 9 * 24 * 60 * 60 = 777600 seconds from now, which gives the
		// same day as startCal.
		String formatDateBegin = formatDateTime(9);
		this.endDateView.setText(dateFormat.format(new Date()));
		this.startDateView.setText(formatDateBegin);
	}

	private String formatDateTime(int range) {
		Date now = new Date();
		// Dividing by 1000 and multiplying back drops the milliseconds before the date is
		// formatted.
		now.setTime((now.getTime() / 1000 - range * 24 * 60 * 60) * 1000);
		return dateFormat.format(now);
	}
 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.hm_datepicker_tvleft:
			// The flag picks the dateRanges entry, so 1 seeds the picker with the start date and 2
			// with the end date.
			showDatePicker(startDateView, 1, DATE_PICKER_MODE);
			break;
		case R.id.hm_datepicker_tvRight:
			showDatePicker(endDateView, 2, DATE_PICKER_MODE);
		default:
		}
	}
 
	/**
	 * flag must be 1 or 2, because dateRanges has no other key; any mode other than
	 * DATE_PICKER_MODE shows nothing, and the method returns null in every case.
	 */
	protected Dialog showDatePicker(TextView dateView, int flag, int mode) {
		switch (mode) {
		case DATE_PICKER_MODE:
			DatePickerDialog datePicker = new DatePickerDialog(this,
					new PressureHistoryDateSetListener(this, dateView, flag),
					dateRanges.get(flag)[0], dateRanges.get(flag)[1],
					dateRanges.get(flag)[2]);
			// Dates after the current moment cannot be picked.
			datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			datePicker.show();
		default:
			break;
		}
		return null;
	}
 
}
