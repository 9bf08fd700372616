/*
 * One page of the self-monitor chart: it inflates two title fields and two value fields and fills
 * them from a four-string array kept in its arguments.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;

/**
 * 患者自我监测内容
 * This is one pager page: two titled value fields filled from the array given at construction.
 */
public class PatientSelfMonitorFragment extends Fragment {
	private TextView titleView1;

	private TextView titleView2;

	private TextView valueView1;

	private TextView valueView2;

	private String[] labels;

	public PatientSelfMonitorFragment() {
	}

	/**
	 * The array goes into the arguments bundle rather than a field, so it comes back with the
	 * saved arguments when the framework recreates the fragment through the empty constructor.
	 */
	public PatientSelfMonitorFragment(String[] texts) {
		Bundle args = new Bundle();
		args.putStringArray("labels", texts);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_patient_selfmonitor,
				container, false);
		labels = getArguments().getStringArray("labels");

		bindViews(view);

		return view;
	}

	private void bindViews(View v) {
		titleView1 = (TextView) v.findViewById(R.id.h_s_rl2_rl1_tv1);
		titleView2 = (TextView) v.findViewById(R.id.h_s_rl2_rl2_tv1);

		valueView1 = (TextView) v.findViewById(R.id.h_s_rl2_rl1_et1);
		valueView2 = (TextView) v.findViewById(R.id.h_s_rl2_rl2_et1);

		// Entries 0 and 1 are titles and entries 2 and 3 are values, so the array needs at least
		// four items; the first page, for example, shows the two breakfast titles with "1" and
		// "2".
		titleView1.setText(labels[0]);
		titleView2.setText(labels[1]);
		valueView1.setText(labels[2]);
		valueView2.setText(labels[3]);
	}
}
