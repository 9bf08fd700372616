/*
 * The medicine page of report analysis. load asks loadMedicineHistory for the range, and
 * showReport turns each record into a row map keyed by KEYS; the SimpleAdapter shows each key in
 * its own text view. medicines is the list the adapter holds, so it is refilled in place and the
 * adapter is notified rather than replaced.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvenix.shortcake_sf_doctor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表分析 - 用药情况: the medicines the patient took in the last week or month (date, name, times a
 * day), newest first as the server sends them.
 */
public class HealthyPdmReportMedicineFragment extends HealthyPdmReportFragment {

	/**
	 * The order must match the view id array in onCreateView, so date, name and times land in the
	 * time, name and frequency views.
	 */
	private static final String[] KEYS = { "useMedicineDate", "medicineName", "medicineTimes" };

	private List<Map<String, String>> medicines = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	public static HealthyPdmReportMedicineFragment newInstance(String userId) {
		return withUser(new HealthyPdmReportMedicineFragment(), userId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.healthy_pdm_activity_report_medicine, container, false);
		adapter = new SimpleAdapter(context, medicines, R.layout.healthy_pdm_report_medicine_item, KEYS,
				new int[] { R.id.report_medicine_time, R.id.report_medicine_name, R.id.report_medicine_frequency });
		((ListView) view.findViewById(R.id.healthy_medicine_listview)).setAdapter(adapter);
		return start(view, R.id.report_medicine_week, R.id.report_medicine_month, new ReportMedicineHandler(this, context));
	}

	@Override
	void load(String userId, String beginTime, String endTime) {
		service.loadMedicineHistory(userId, beginTime, endTime);
	}

	/** The loadMedicineHistory answer (medicineHistoryRecordList) shown in the list. */
	@Override
	void showReport(String response) {
		// Cleared first so a new range replaces the old rows; on a JSON error, any rows parsed
		// before it stay in the list.
		medicines.clear();
		try {
			JSONArray list = new JSONObject(response).getJSONArray("medicineHistoryRecordList");
			for (int i = 0; i < list.length(); i++) {
				Map<String, String> row = new HashMap<String, String>();
				for (String key : KEYS) {
					// optString gives "" for a missing key, so a row never holds null.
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
