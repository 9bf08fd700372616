/*
 * Binds blood-glucose records to rows of monitoring time and reading, recycling convertView and
 * rewriting both fields on every bind. It holds the caller's list, so changes show once the
 * adapter is notified.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfMonitorBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 血糖记录列表：monitoring time and value. The list is the activity's own, refilled in place.
 */
public class SelfMonitorAdapter extends BaseAdapter {
	private Activity activity;
	private List<SelfMonitorBean> monitors;
	/**
	 * Shared by all rows; times show to the minute, without seconds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public SelfMonitorAdapter(Activity activity, List<SelfMonitorBean> monitors) {
		this.activity = activity;
		this.monitors = monitors;
	}

	@Override
	public int getCount() {
		return monitors.size();
	}

	@Override
	public Object getItem(int position) {
		return monitors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.healthy_datacollect_list_item, parent, false);
		}
		// The unit is always appended, so a null reading shows as " mmol/L" with no value, and a
		// null time as an empty date.
		SelfMonitorBean monitor = monitors.get(position);
		((TextView) convertView.findViewById(R.id.datelist)).setText(
				monitor.getMonitorTime() == null ? "" : dateFormat.format(monitor.getMonitorTime()));
		((TextView) convertView.findViewById(R.id.glucose_data)).setText(
				(monitor.getMonitorData() == null ? "" : String.valueOf(monitor.getMonitorData())) + " mmol/L");
		return convertView;
	}
}
