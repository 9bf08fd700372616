/*
 * Base class for the report analysis pages. A subclass calls start from onCreateView with its week
 * and month button ids and its handler; start creates the progress dialog and the service and then
 * loads 7 days. Every button click goes through load(int), which records days, shows the dialog
 * and calls the subclass's load with the range from daysAgo(days - 1) to today. The subclass's
 * showReport later builds one slot per day from that same days value and can then call showChart.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.fenvenix.shortcake_sf_doctor.service.PediatricService;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * What the three 报表分析 pages share: the patient in the "userId" argument, the week / month
 * buttons that load the last 7 or 30 days (the dialog shows until the handler's answer), and the
 * chart page call. Each page asks for and shows its own data.
 */
abstract class HealthyPdmReportFragment extends Fragment implements View.OnClickListener {

	CustomProgressDialog dialog;
	/**
	 * Set in onAttach, so start and anything else that uses context only works once the fragment
	 * is attached.
	 */
	Context context;
	PediatricService service;
	/**
	 * Length of the current range, 7 or 30. It follows the most recent load call, and showReport
	 * reads it when an answer arrives.
	 */
	int days = 7;
	private int monthId;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	static <T extends HealthyPdmReportFragment> T withUser(T fragment, String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/** Hooks up the page's week and month buttons and loads the last week. */
	View start(View view, int weekId, int monthId, HttpHandler handler) {
		view.findViewById(weekId).setOnClickListener(this);
		view.findViewById(monthId).setOnClickListener(this);
		this.monthId = monthId;
		dialog = CustomProgressDialog.createDialog(context);
		service = new PediatricService(context, handler);
		load(7);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Any view other than the month button loads a week. For example, the month button sets
		// days to 30 and requests daysAgo(29) through today.
		load(view.getId() == monthId ? 30 : 7);
	}

	private void load(int days) {
		this.days = days;
		dialog.show();
		load(getArguments().getString("userId"), daysAgo(days - 1), daysAgo(0));
	}

	/** Asks the service for the patient's data from beginTime to endTime (yyyy-MM-dd). */
	abstract void load(String userId, String beginTime, String endTime);

	/** The handler's answer to load, shown on the page. */
	abstract void showReport(String response);

	String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		// Moves back the given number of calendar days from now, so 0 gives today.
		day.add(Calendar.DATE, -days);
		return dateFormat.format(day.getTime());
	}

	/** As on the history charts, refreshView is called once the page has had 700 ms to load. */
	void showChart(final WebView chartView, String page, String refreshArgs) {
		final String script = "javascript:refreshView(" + refreshArgs + ");";
		chartView.loadUrl("file:///android_asset/html/echarts/" + page);
		chartView.postDelayed(() -> chartView.loadUrl(script), 700);
	}
}
