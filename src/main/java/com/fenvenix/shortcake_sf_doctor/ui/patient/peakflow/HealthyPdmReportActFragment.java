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
 * 报表分析 - ACT: the patient's asthma control scores of the last week or month, one chart point
 * per day ("-" where none), on line_asthma.html.
 */
public class HealthyPdmReportActFragment extends Fragment implements View.OnClickListener {

	CustomProgressDialog dialog;
	Context context;
	private WebView chartView;
	private PediatricService service;
	private int days = 7;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static HealthyPdmReportActFragment newInstance(String userId) {
		HealthyPdmReportActFragment fragment = new HealthyPdmReportActFragment();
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
		View view = inflater.inflate(R.layout.healthy_pdm_activity_report_act, container, false);
		view.findViewById(R.id.report_act_week).setOnClickListener(this);
		view.findViewById(R.id.report_act_month).setOnClickListener(this);
		chartView = (WebView) view.findViewById(R.id.report_act_chart);
		chartView.getSettings().setJavaScriptEnabled(true);
		dialog = CustomProgressDialog.createDialog(context);
		service = new PediatricService(context, new PdmReportActHandler(this, context));
		load(7);
		return view;
	}

	@Override
	public void onClick(View view) {
		load(view.getId() == R.id.report_act_month ? 30 : 7);
	}

	private void load(int days) {
		this.days = days;
		dialog.show();
		// "chart" answers as request type 1; one page holds every day of the range.
		service.loadActHistory("chart", getArguments().getString("userId"), daysAgo(days - 1), daysAgo(0), 0, days);
	}

	/** The loadActHistory answer (actHistoryRecordList) drawn on the chart page. */
	void showReport(String response) {
		Map<String, String> byDay = new HashMap<String, String>();
		try {
			JSONArray list = new JSONObject(response).getJSONArray("actHistoryRecordList");
			for (int i = 0; i < list.length(); i++) {
				byDay.put(list.getJSONObject(i).getString("monitorTime").substring(0, 10), list.getJSONObject(i).getString("act"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray dates = new JSONArray(), act = new JSONArray();
		for (int i = days - 1; i >= 0; i--) {
			String day = daysAgo(i);
			dates.put(day.substring(5));
			act.put(byDay.containsKey(day) ? byDay.get(day) : "-");
		}
		// As on the history charts, refreshView is called once the page has had 700 ms to load.
		final String script = "javascript:refreshView(" + dates + "," + act + ");";
		chartView.loadUrl("file:///android_asset/html/echarts/line_asthma.html");
		chartView.postDelayed(() -> chartView.loadUrl(script), 700);
	}

	private String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return dateFormat.format(day.getTime());
	}
}
