/*
 * Shows one blood-pressure reading passed in through the intent: the diastolic and systolic
 * values, the measurement time and the data source. onCreate registers the activity with
 * SysApplication, then sets up the title bar, binds the views and fills them, in that order
 * because showDetails writes into the views that bindViews looks up.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 更多血压监测记录详情
 *
 */
public class PatientPressureDetailsMsgActivity extends BaseActivity {
 	private TextView dbpView;
	private TextView sbpView;
	private String dbpText;
	private String sbpText;
	private Date monitorTime;
	private String pressureTypeLabel;
	private String pressureStatusText;
	private String dataSource;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private SelfPressureBean bean = new SelfPressureBean();
	/**
	 * Created when the fields are initialised, with this activity, and attached to the back view
	 * in initTitleBar.
	 */
	private View.OnClickListener backListener = new PressureDetailsBackListener(this);
	private TextView dateView;
	private TextView resourceView;

	/**
	 * 初始化控件，显示测量信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pressure_detail_msg);
		SysApplication.getInstance().addActivity(this);
		initTitleBar();
		bindViews();
		showDetails();
	}

	@Override
	protected void onDestroy() {
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	* 初始化标题栏
	*/
    private void initTitleBar() {
        findViewById(R.id.common_back).setOnClickListener(backListener);
        ((TextView) findViewById(R.id.common_title)).setText("详细信息");
    }

    private void bindViews() {
 		dbpView = (TextView) findViewById(R.id.dbp_value);
		sbpView = (TextView) findViewById(R.id.sbp_value);
		dateView = (TextView) findViewById(R.id.date_value);      
		resourceView = (TextView) findViewById(R.id.pressure_data_resource_value); 
    }

	@SuppressLint("SimpleDateFormat")
	private void showDetails() {
 		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// Expects a SelfPressureBean under the key "selfMonitorBean"; it replaces the empty bean
		// set when the fields are initialised.
		bean = (SelfPressureBean) getIntent().getSerializableExtra("selfMonitorBean");
		// A missing value becomes an empty string, so the view then reads just " mmHg".
		dbpText = bean.getBpD() == null ? "" : String.valueOf(bean.getBpD());
		sbpText = bean.getBpU() == null ? "" : String.valueOf(bean.getBpU());
		monitorTime = bean.getMonitorTime();
		// Shows month, day, hour and minute only; the year is left out.
		String time = sdf.format(monitorTime);
		dataSource = bean.getDataSource();
 		// Apply text into views.
		dbpView.setText(dbpText + " mmHg");
		sbpView.setText(sbpText + " mmHg");
		dateView.setText(time);
		resourceView.setText(dataSource);
	} 

}
