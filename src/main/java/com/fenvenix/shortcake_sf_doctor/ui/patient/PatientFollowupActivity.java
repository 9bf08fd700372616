/*
 * Shows a patient's follow-up summaries in an expandable list. onCreate reads patientId from the
 * intent, then initViews builds a progress dialog and a PatientMonitorService that reports to
 * FollowupResponseHandler. It then queries every follow-up from a fixed start date through today.
 * Group clicks and the back menu are handled by separate listener classes. The activity is added
 * to SysApplication on create and removed on destroy, and the dialog is dismissed in onStop.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.FollowupAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.PatientMonitorService;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PatientFollowupActivity extends BaseActivity {

	Context context = null;

	/** 患者id */
	private String patientId;

	ExpandableListView expandableList;

	FollowupAdapter followupAdapter;

	CustomProgressDialog progressDialog;

	private PatientMonitorService monitorService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_followup);
		// context must be set before initViews, which passes it to PatientMonitorService.
		context = this;
		expandableList = (ExpandableListView) findViewById(R.id.expandlist);
		// patientId must be read before initViews, because loadFollowupData queries with it.
		this.patientId = this.getIntent().getStringExtra("patientId");
		initViews();
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed on stop so the dialog does not stay attached after the screen is left.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.progressDialog = CustomProgressDialog.createDialog(this);
		this.progressDialog.show();
		FollowupResponseHandler followupCallback = new FollowupResponseHandler(this, this.getApplicationContext());
		// Query results come back through followupCallback, not as a return value.
		this.monitorService = new PatientMonitorService(context, followupCallback);
		//加载当前患者随访概要列表
		this.loadFollowupData();
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		((LinearLayout) findViewById(R.id.ll_back_menu)).setOnClickListener(new FollowupBackListener(this));
	}

	/**
	 * 当前（患者）随访概要列表查询
	 */
	private void loadFollowupData() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and then parsing gives today at midnight, so the comparison below is by
		// calendar day only.
		String today = simpleDateFormat.format(new Date());
		Date beginDate;
		try {
			beginDate = simpleDateFormat.parse("2015-03-01");
			Date endDate = simpleDateFormat.parse(today);
			// The start is a fixed past day, so the toast branch runs only when the device clock
			// reads earlier than that day.
			if (beginDate.getTime() - endDate.getTime() > 0) {
				Toast.makeText(this.context, "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
				return;
			} else {
				this.progressDialog.show();
				this.monitorService.queryFollowupList(this.patientId,"","2015-03-01", today);
			}
		} catch (ParseException e) {
			// On a parse failure no query is sent and the progress dialog shown in initViews stays
			// up until onStop.
			Log.d("PatientDataCollectActivity", "日期转换出错");
			e.printStackTrace();
		}
	}
}
