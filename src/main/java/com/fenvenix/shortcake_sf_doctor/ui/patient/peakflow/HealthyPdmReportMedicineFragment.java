package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.PediatricService;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表分析 - 用药情况: the medicines the patient took in the last week or month (date, name, times a
 * day), newest first as the server sends them.
 */
public class HealthyPdmReportMedicineFragment extends Fragment implements View.OnClickListener {

	private static final String[] KEYS = { "useMedicineDate", "medicineName", "medicineTimes" };

	CustomProgressDialog dialog;
	Context context;
	private List<Map<String, String>> medicines = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private PediatricService service;

	public static HealthyPdmReportMedicineFragment newInstance(String userId) {
		HealthyPdmReportMedicineFragment fragment = new HealthyPdmReportMedicineFragment();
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.healthy_pdm_activity_report_medicine, container, false);
		view.findViewById(R.id.report_medicine_week).setOnClickListener(this);
		view.findViewById(R.id.report_medicine_month).setOnClickListener(this);
		adapter = new SimpleAdapter(context, medicines, R.layout.healthy_pdm_report_medicine_item, KEYS,
				new int[] { R.id.report_medicine_time, R.id.report_medicine_name, R.id.report_medicine_frequency });
		((ListView) view.findViewById(R.id.healthy_medicine_listview)).setAdapter(adapter);
		dialog = CustomProgressDialog.createDialog(context);
		service = new PediatricService(context, new ReportMedicineHandler(this, context));
		load(7);
		return view;
	}

	@Override
	public void onClick(View view) {
		load(view.getId() == R.id.report_medicine_month ? 30 : 7);
	}

	private void load(int days) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -(days - 1));
		dialog.show();
		service.loadMedicineHistory(getArguments().getString("userId"), dateFormat.format(start.getTime()),
				dateFormat.format(Calendar.getInstance().getTime()));
	}

	/** The loadMedicineHistory answer (medicineHistoryRecordList) shown in the list. */
	void showReport(String response) {
		medicines.clear();
		try {
			JSONArray list = new JSONObject(response).getJSONArray("medicineHistoryRecordList");
			for (int i = 0; i < list.length(); i++) {
				Map<String, String> row = new HashMap<String, String>();
				for (String key : KEYS) {
					row.put(key, list.getJSONObject(i).optString(key));
				}
				medicines.add(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}
}
