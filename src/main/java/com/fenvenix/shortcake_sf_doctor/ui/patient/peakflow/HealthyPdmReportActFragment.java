/*
 * The ACT page of report analysis. load asks the service for asthma control records over the
 * chosen range, and the handler passes the answer to showReport. showReport spreads the scores
 * over one slot per day and sends the dates and scores to line_asthma.html through showChart.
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
 * 报表分析 - ACT: the patient's asthma control scores of the last week or month, one chart point
 * per day ("-" where none), on line_asthma.html.
 */
public class HealthyPdmReportActFragment extends HealthyPdmReportFragment {

	private WebView chartView;

	public static HealthyPdmReportActFragment newInstance(String userId) {
		return withUser(new HealthyPdmReportActFragment(), userId);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.healthy_pdm_activity_report_act, container, false);
		chartView = (WebView) view.findViewById(R.id.report_act_chart);
		chartView.getSettings().setJavaScriptEnabled(true);
		// start wires up the week and month buttons, creates the service with this page's handler
		// and loads the first week; chartView is already set by then, before any answer can
		// arrive.
		return start(view, R.id.report_act_week, R.id.report_act_month, new PdmReportActHandler(this, context));
	}

	@Override
	void load(String userId, String beginTime, String endTime) {
		// "chart" answers as request type 1; one page holds every day of the range.
		service.loadActHistory("chart", userId, beginTime, endTime, 0, days);
	}

	/** The loadActHistory answer (actHistoryRecordList) drawn on the chart page. */
	@Override
	void showReport(String response) {
		Map<String, String> byDay = new HashMap<String, String>();
		try {
			JSONArray list = new JSONObject(response).getJSONArray("actHistoryRecordList");
			for (int i = 0; i < list.length(); i++) {
				// Keys each score by the first 10 characters of monitorTime, the yyyy-MM-dd day
				// that daysAgo produces; a later record for the same day replaces an earlier one.
				byDay.put(list.getJSONObject(i).getString("monitorTime").substring(0, 10), list.getJSONObject(i).getString("act"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray dates = new JSONArray(), act = new JSONArray();
		// Walks from the oldest day to today: with days at 7, i runs from 6 down to 0. Labels drop
		// the year and keep MM-dd.
		for (int i = days - 1; i >= 0; i--) {
			String day = daysAgo(i);
			dates.put(day.substring(5));
			act.put(byDay.containsKey(day) ? byDay.get(day) : "-");
		}
		// Both JSONArrays render as JSON text, so the call becomes refreshView(dates, scores).
		showChart(chartView, "line_asthma.html", dates + "," + act);
	}
}
