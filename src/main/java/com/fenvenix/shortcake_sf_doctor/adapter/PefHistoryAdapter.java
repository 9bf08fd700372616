/*
 * Binds peak-flow or asthma-control records to rows of date plus values, switching the second
 * column by type. The adapter holds the caller's list and reads it on every call, so refilling
 * that list and notifying the adapter updates the rows.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.viewbean.PefVo;

import java.util.List;

/**
 * 峰流速 / 哮喘控制记录列表：type "PEF" shows the date with the morning and evening peak flow,
 * "ACT" the date with the ACT score. The list is the fragment's own, refilled in place.
 */
public class PefHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<PefVo> records;
	private String type;

	public PefHistoryAdapter(Context context, List<PefVo> records, String type) {
		this.context = context;
		this.records = records;
		this.type = type;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.healthy_pdm_historydata_list_item, parent, false);
		}
		PefVo record = records.get(position);
		// Only the exact string "ACT" selects the score; any other type, including null, shows
		// morning and evening peak flow.
		boolean act = "ACT".equals(type);
		((TextView) convertView.findViewById(R.id.datelist)).setText(record.getMonitorTime());
		((TextView) convertView.findViewById(R.id.textView1)).setText(act ? record.getAct() : record.getPefMorning());
		TextView nightView = (TextView) convertView.findViewById(R.id.textView2);
		// Visibility is set on every bind because rows are recycled; for ACT the evening view is
		// hidden, not left blank.
		nightView.setVisibility(act ? View.GONE : View.VISIBLE);
		nightView.setText(record.getPefNight());
		return convertView;
	}
}
