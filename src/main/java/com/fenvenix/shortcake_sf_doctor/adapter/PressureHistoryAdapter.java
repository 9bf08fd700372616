/*
 * Binds blood-pressure records to list rows, showing each monitoring time to the minute with the
 * systolic and diastolic readings. Rows are recycled through convertView, and every field is
 * rewritten on each bind so nothing carries over from a previous record.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 血压记录列表：monitoring time, systolic / diastolic pressure. The list is the activity's own,
 * refilled in place.
 */
public class PressureHistoryAdapter extends BaseAdapter {
	private Activity activity;
	private List<SelfPressureBean> records;
	/**
	 * One formatter serves all rows; the pattern keeps minutes and drops seconds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public PressureHistoryAdapter(Activity activity, List<SelfPressureBean> records) {
		this.activity = activity;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.healthy_pressure_list_item, parent, false);
		}
		// A null time or reading shows as an empty string instead of "null"; readings are shown
		// through String.valueOf with no unit.
		SelfPressureBean record = records.get(position);
		((TextView) convertView.findViewById(R.id.date)).setText(
				record.getMonitorTime() == null ? "" : dateFormat.format(record.getMonitorTime()));
		((TextView) convertView.findViewById(R.id.tv_sbp)).setText(record.getBpU() == null ? "" : String.valueOf(record.getBpU()));
		((TextView) convertView.findViewById(R.id.tv_dbp)).setText(record.getBpD() == null ? "" : String.valueOf(record.getBpD()));
		return convertView;
	}
}
