/*
 * Reads the pressure history reply for PatientPressureHistoryActivity, replaces the activity's
 * records with the hypertensionRecordList it carries, and refreshes historyAdapter.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvenix.shortcake_sf_doctor.ResultCallback;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.util.List;

import org.json.JSONObject;

class PressureHistoryResponseCallback implements ResultCallback {

	final PatientPressureHistoryActivity activity;

	PressureHistoryResponseCallback(PatientPressureHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response) {
		JSONObject obj = HttpResponseParser.parse(response);
		try {
			// A null parse result does nothing, and a resultType other than 1 shows the server's
			// message.
			if (obj != null) {
				if (obj.getInt("resultType") != 1) {
					Toast.makeText(activity, obj.getString("message"),
							Toast.LENGTH_SHORT).show();
				} else {
					// Record dates are parsed with the pattern yyyy-MM-dd HH:mm, and the result
					// field is a JSON string that is parsed again into an object.
					final Gson gson = new GsonBuilder().setDateFormat(
							"yyyy-MM-dd HH:mm").create();
					String jsonArr = obj.getString("result");
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = (JsonObject) parser.parse(jsonArr);
					List<SelfPressureBean> list = gson.fromJson(jsonObj
							.get("hypertensionRecordList"),
							new SelfPressureListType(this).getType());
					// The list is cleared and refilled in place rather than reassigned, so
					// anything holding the same list object sees the new rows.
					activity.records.clear();
					activity.records.addAll(list);
					activity.historyAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception localException) {
			// Any exception in parsing or refilling ends here with a short failure toast.
			Toast.makeText(activity, R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
		}
	}
}
