/*
 * Hosts the three report analysis pages, PEF, ACT and medicine, each created for the patientId
 * extra and handed to a FragAdapter in that order. The three tab views move the pager to index 0,
 * 1 or 2, so those indices must follow the list order. Page changes go to a
 * ReportPageChangeListener. The activity registers with SysApplication in onCreate and unregisters
 * in onDestroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.FragAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表分析：three pages (PEF, ACT, medicine) for the patient in the "patientId" extra; the tabs
 * above the pager turn to their page.
 */
public class HealthyPdmReportAnalysisActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_pdm_activity_report_analysis);
		String patientId = getIntent().getStringExtra("patientId");
		findViewById(R.id.common_back).setOnClickListener(this);
		((TextView) findViewById(R.id.common_title)).setText(R.string.report_analysis);
		findViewById(R.id.tv_report_pef).setOnClickListener(this);
		findViewById(R.id.tv_report_act).setOnClickListener(this);
		findViewById(R.id.tv_report_medicine).setOnClickListener(this);

		// The order of this list sets the page indices that onClick uses.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(HealthyPdmReportPefFragment.newInstance(patientId));
		fragments.add(HealthyPdmReportActFragment.newInstance(patientId));
		fragments.add(HealthyPdmReportMedicineFragment.newInstance(patientId));
		pager = (ViewPager) findViewById(R.id.report_Analysis_viewpager);
		// All three pages stay alive, so each loads its data once.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new FragAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new ReportPageChangeListener(this));
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.tv_report_pef:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_report_act:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_report_medicine:
			pager.setCurrentItem(2);
			break;
		}
	}
}
