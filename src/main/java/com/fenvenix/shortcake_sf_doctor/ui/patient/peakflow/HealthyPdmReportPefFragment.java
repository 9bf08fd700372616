package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.PediatricService;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 报表分析 - PEF: the patient's morning and evening peak flow of the last week or month, one chart
 * point per day ("-" where none), on line_peakflow.html.
 */
public class HealthyPdmReportPefFragment extends Fragment implements View.OnClickListener {

	CustomProgressDialog dialog;
	Context context;
	private WebView chartView;
	private PediatricService service;
	private int days = 7;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static HealthyPdmReportPefFragment newInstance(String userId) {
		HealthyPdmReportPefFragment fragment = new HealthyPdmReportPefFragment();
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

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.healthy_pdm_activity_report_pef, container, false);
		view.findViewById(R.id.report_pef_week).setOnClickListener(this);
		view.findViewById(R.id.report_pef_month).setOnClickListener(this);
		chartView = (WebView) view.findViewById(R.id.report_pef_chart);
		chartView.getSettings().setJavaScriptEnabled(true);
		dialog = CustomProgressDialog.createDialog(context);
		service = new PediatricService(context, new ReportPefHandler(this, context));
		load(7);
		return view;
	}

	@Override
	public void onClick(View view) {
		load(view.getId() == R.id.report_pef_month ? 30 : 7);
	}

	private void load(int days) {
		this.days = days;
		dialog.show();
		service.loadPeakFlow(getArguments().getString("userId"), daysAgo(days - 1), daysAgo(0));
	}

	/** The loadPeakFlow answer (pefHistoryRecordList) drawn on the chart page. */
	void showReport(String response) {
		Map<String, JSONObject> byDay = new HashMap<String, JSONObject>();
		try {
			JSONArray list = new JSONObject(response).getJSONArray("pefHistoryRecordList");
			for (int i = 0; i < list.length(); i++) {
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
			am.put(record == null ? "-" : record.optString("pefMorning"));
			pm.put(record == null ? "-" : record.optString("pefNight"));
		}
		// As on the history charts, refreshView is called once the page has had 700 ms to load.
		final String script = "javascript:refreshView(" + dates + "," + am + "," + pm + ");";
		chartView.loadUrl("file:///android_asset/html/echarts/line_peakflow.html");
		chartView.postDelayed(() -> chartView.loadUrl(script), 700);
	}

	private String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return dateFormat.format(day.getTime());
	}
}
