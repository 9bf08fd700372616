package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

/**
 * Opens PatientPressureDetailsMsgActivity for the tapped row of the pressure history list and
 * passes its SelfPressureBean as the serializable extra selfMonitorBean.
 */
class PressureHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final PatientPressureHistoryActivity activity;

	PressureHistoryItemClickListener(PatientPressureHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Header rows are counted in the list position, so they are subtracted to get the records
	 * index; with one header, position 1 maps to records[0].
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转到详情页面
		SelfPressureBean bean = activity.records.get(position - activity.listView.getHeaderViewsCount());
		Intent intent = new Intent(activity, PatientPressureDetailsMsgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selfMonitorBean", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}
}
