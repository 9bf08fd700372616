/*
 * The PEF page of report analysis. load asks loadPeakFlow for the range. showReport keys each
 * record by its day and then builds three arrays across the days: MM-dd labels, morning values and
 * evening values, which go to line_peakflow.html through showChart.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvenix.shortcake_sf_doctor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 报表分析 - PEF: the patient's morning and evening peak flow of the last week or month, one chart
 * point per day ("-" where none), on line_peakflow.html.
 */
public class HealthyPdmReportPefFragment extends HealthyPdmReportFragment {

	private WebView chartView;

	public static HealthyPdmReportPefFragment newInstance(String userId) {
		return withUser(new HealthyPdmReportPefFragment(), userId);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.healthy_pdm_activity_report_pef, container, false);
		chartView = (WebView) view.findViewById(R.id.report_pef_chart);
		chartView.getSettings().setJavaScriptEnabled(true);
		return start(view, R.id.report_pef_week, R.id.report_pef_month, new ReportPefHandler(this, context));
	}

	@Override
	void load(String userId, String beginTime, String endTime) {
		service.loadPeakFlow(userId, beginTime, endTime);
	}

	/** The loadPeakFlow answer (pefHistoryRecordList) drawn on the chart page. */
	@Override
	void showReport(String response) {
		Map<String, JSONObject> byDay = new HashMap<String, JSONObject>();
		try {
			JSONArray list = new JSONObject(response).getJSONArray("pefHistoryRecordList");
			for (int i = 0; i < list.length(); i++) {
				// Keeps the whole record for each day, keyed by the yyyy-MM-dd prefix of
				// monitorTime; a later record for the same day replaces the earlier one.
				byDay.put(list.getJSONObject(i).getString("monitorTime").substring(0, 10), list.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray dates = new JSONArray(), am = new JSONArray(), pm = new JSONArray();
		for (int i = days - 1; i >= 0; i--) {
			String day = daysAgo(i);
			JSONObject record = byDay.get(day);
			dates.put(day.substring(5));
			// A day with no record gets "-" in both series, and a record that lacks pefMorning or
			// pefNight gets "" from optString.
			am.put(record == null ? "-" : record.optString("pefMorning"));
			pm.put(record == null ? "-" : record.optString("pefNight"));
		}
		// Produces refreshView(dates, morning, evening). For days of 7, that means three arrays of
		// seven entries each, oldest first.
		showChart(chartView, "line_peakflow.html", dates + "," + am + "," + pm);
	}
}
