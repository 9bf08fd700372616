/*
 * List adapter over Record objects, one row per record. It reuses a recycled row view when given
 * one and rewrites all six fields on every call.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.viewbean.Record;

import java.util.List;

/**
 * 诊断记录列表：date, recorder, diagnosis, description, drug and how to take it. The list is the
 * activity's own; the style (only "Diagnosis" is passed) changes nothing in the rows.
 */
public class DiagnosticRecordAdapter extends BaseAdapter {
	private Context context;
	private List<Record> records;

	public DiagnosticRecordAdapter(Context context, List<Record> records, String style) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// The caller's list is kept, not copied, so its changes show after notifyDataSetChanged.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids do not follow a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_diagnostic_record, parent, false);
		}
		// Every field is set on every call, so a recycled row keeps none of the previous record's
		// text.
		Record record = records.get(position);
		((TextView) convertView.findViewById(R.id.input_date)).setText(record.getInputDate());
		((TextView) convertView.findViewById(R.id.input_name)).setText(record.getInputName());
		((TextView) convertView.findViewById(R.id.diagnostic)).setText(record.getDiagnosis());
		((TextView) convertView.findViewById(R.id.description)).setText(record.getDescription());
		((TextView) convertView.findViewById(R.id.drug_name)).setText(record.getDrugName());
		((TextView) convertView.findViewById(R.id.taking_instructions)).setText(record.getDrugDescription());
		return convertView;
	}
}
