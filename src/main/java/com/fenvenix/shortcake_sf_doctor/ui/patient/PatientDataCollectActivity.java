/*
 * Shows one patient's blood-glucose records for a date range, in a list whose header holds a start
 * date field and an end date field. On creation the views are built and the range defaults to the
 * seven days ending today. That range is requested from the server, and the two date fields are
 * then made clickable. dateSelections holds the year, month and day each picker opens on, under
 * key 1 for the start and key 2 for the end. The request's response goes to GluListCallback, which
 * is handed this activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.SelfMonitorAdapter;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfMonitorBean;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientDataCollectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key of the start date in dateSelections; the end date is stored under the literal key 2.
	 */
	private static final int KEY_START_DATE = 1;

	private HttpUtils httpUtils;

	private String patientId;

	TextView startDateText;

	TextView endDateText;

	ListView listView;

	private View headerView;
	SelfMonitorAdapter adapter;

	/**
	 * Maps a picker key to {year, zero-based month, day}, the order in which DatePickerDialog
	 * takes them.
	 */
	Map<Integer, int[]> dateSelections = new HashMap<Integer, int[]>();

	List<SelfMonitorBean> monitorList = new ArrayList<SelfMonitorBean>();

	final Calendar today = Calendar.getInstance();

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_datacollect);
		// initViews must run before initDates, because initDates writes into the date text views
		// it looks up.
		this.initViews();
		this.initDates();
		this.bindListeners();
	}

	private void initViews() {
		TextView title = (TextView) this.findViewById(R.id.common_title);
		title.setText(R.string.data_display);
		this.headerView = View.inflate(this, R.layout.healthy_datacollect_listview_headview, null);
		listView = (ListView) this.findViewById(R.id.datacollect_listview);
		// Passing false for isSelectable keeps the date header from firing item clicks, though it
		// still takes list position 0.
		listView.addHeaderView(this.headerView, null, false);
		adapter = new SelfMonitorAdapter(this, monitorList);
		listView.setAdapter(adapter);
		endDateText = (TextView) this.headerView.findViewById(R.id.hm_datepicker_tvRight);
		startDateText = (TextView) this.headerView.findViewById(R.id.hm_datepicker_tvleft);
		this.progressDialog = CustomProgressDialog.createDialog(this);
	}

	/**
	 * 初始化时间
	 */
	private void initDates() {
		this.patientId = this.getIntent().getStringExtra("patientId");
		Calendar calendar = Calendar.getInstance();
		String endDate = (String) DateFormat.format("yyyy-MM-dd", calendar);
		this.endDateText.setText(DateFormat.format("yyyy-MM-dd", calendar));

		// Going back six days gives a seven-day range that includes today, e.g. an end on the 16th
		// gives a start on the 10th.
		calendar.add(Calendar.DATE, -6);
		String beginDate = (String) DateFormat.format("yyyy-MM-dd", calendar);
		this.startDateText.setText(DateFormat.format("yyyy-MM-dd", calendar));

		this.requestGluList(beginDate, endDate);
		// Read after the -6 shift, so this is the start day; Calendar months are zero-based, as
		// DatePickerDialog expects.
		int[] start = new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) };
		int[] last = new int[] { today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) };
		this.dateSelections.put(KEY_START_DATE, start);
		this.dateSelections.put(2, last);
	}

	private void bindListeners() {
		this.findViewById(R.id.common_back).setOnClickListener(this);
		this.endDateText.setOnClickListener(this);
		this.startDateText.setOnClickListener(this);
		this.listView.setOnItemClickListener(new MonitorItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.hm_datepicker_tvleft:
			// Type 1 is the only case showDatePicker acts on.
			showDatePicker(startDateText, KEY_START_DATE, 1);
			break;
		case R.id.hm_datepicker_tvRight:
			showDatePicker(endDateText, 2, 1);
			break;
		default:
		}
	}

	/**
	 * 日期选择器
	 */
	protected Dialog showDatePicker(TextView view, int key, int type) {
		switch (type) {
		case 1:
			// The key must be 1 or 2, both stored by initDates; the picker opens on that key's
			// last stored selection.
			DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this, view, key), this.dateSelections.get(key)[0],
					this.dateSelections.get(key)[1], this.dateSelections.get(key)[2]);
			// Capping the picker at the current time keeps any future date from being chosen.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());// 设置最大日期
			dialog.show();
			break;
		}
		return null;
	}

	/**
	 * 请求血糖数据列表
	 */
	final void requestGluList(String begin, String end) {
		// The parameters are serialised into one JSON object and sent as the single query
		// parameter "content".
		Map<String, String> params = new HashMap<String, String>();
		params.put("beginTime", begin);
		params.put("endTime", end);
		// 2血糖
		params.put("monitorType", "2");
		Gson gson = new Gson();
		String content = gson.toJson(params);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("content", content);
		httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
		// A cache expiry of 0 makes a repeated query for the same range go back to the server
		// instead of being answered from cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerUrls.getBaseUrl() + "/sc-web-external/datacollect/gluList/" + Uri.encode(patientId) + ".do",
				requestParams, new GluListCallback(this));
	}

}
