/*
 * Shows a patient's monitoring history in two tabs that share one container: peak flow values and
 * asthma control records, both built for the patientId extra. The radio group swaps the visible
 * fragment with show and hide. The title's right button flips isReport and broadcasts it, and each
 * fragment then switches between list and chart. The activity registers itself with SysApplication
 * in onCreate and removes itself in onDestroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseFragmentActivity;

/**
 * 监测记录：tabs for the patient's peak flow values and asthma control (ACT) history. The title
 * bar's right button sends the "isReport" broadcast that flips both fragments between list and
 * chart.
 */
public class HealthyPdmHistoryDataActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Fragment valuesFragment;
	private Fragment assessmentFragment;
	private TextView switchView;
	/**
	 * Starts true to match the initial list view and the view_trends label; each click flips it
	 * before the label and the broadcast use it.
	 */
	private boolean isReport = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_pdm_history_data);
		String patientId = getIntent().getStringExtra("patientId");

		TextView backView = (TextView) findViewById(R.id.common_back);
		backView.setOnClickListener(this);
		((TextView) findViewById(R.id.common_title)).setText(R.string.monitor_record);
		switchView = (TextView) findViewById(R.id.common_tv_right);
		switchView.setVisibility(View.VISIBLE);
		switchView.setText(R.string.view_trends);
		switchView.setOnClickListener(this);

		// Both fragments stay added (hidden, not removed), so both stay started and hear the
		// broadcast.
		valuesFragment = HealthyPeakFlowValuesHistoryFragment.newInstance(patientId);
		assessmentFragment = HealthyAsthmaControlHistoryFragment.newInstance(patientId, true);
		// A single transaction adds both fragments to container1 and hides the assessment one, so
		// the values tab is what shows first.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container1, valuesFragment)
				.add(R.id.container1, assessmentFragment)
				.hide(assessmentFragment).commit();
		((RadioGroup) findViewById(R.id.healthy_pdm_bar_history)).setOnCheckedChangeListener(this);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the values tab shows the assessment fragment.
		boolean values = checkedId == R.id.healthy_pdm_tab_values_history;
		getSupportFragmentManager().beginTransaction()
				.show(values ? valuesFragment : assessmentFragment)
				.hide(values ? assessmentFragment : valuesFragment).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.common_tv_right:
			// true shows the lists, false the 3-day charts.
			isReport = !isReport;
			switchView.setText(isReport ? R.string.view_trends : R.string.list_is_for);
			// The action and the extra key are both "isReport", and receivers have to use the same
			// two names.
			Intent intent = new Intent("isReport");
			intent.putExtra("isReport", isReport);
			sendBroadcast(intent);
			break;
		}
	}
}
