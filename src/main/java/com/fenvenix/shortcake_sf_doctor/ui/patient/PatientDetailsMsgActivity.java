/*
 * Displays one self-monitoring reading passed in the intent extra "selfMonitorBean": its value in
 * mmol/L, its time as month-day and hour:minute, its data source, and two radio buttons styled
 * from its remark. onCreate registers with SysApplication, wires the back button and looks up the
 * views before loading the bean, since loadMonitorData writes into those views. The radio buttons
 * are only restyled through background and text colour; their checked state is never set here.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfMonitorBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatientDetailsMsgActivity extends BaseActivity {

	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	/** 监测Id */
	private String monitorId;
	/** 监测内容 */
	private String monitorData;
	/** 监测时间 */
	private Date monitorTime;
	/** 数据来源 */
	private String dataSource;
	private String remark;
	/** 血糖数据 */
	private TextView bloodSugarText;
	/** 监测日期 */
	private TextView dateText;
	/** 数据来源 */
	private TextView dataSourceText;
	private RadioButton radioButton0, radioButton1;
	private SelfMonitorBean monitorBean = new SelfMonitorBean();

	private View.OnClickListener backClickListener = new BackClickListener(this);


	/**
	 * Highlights radioButton1 by giving it the checked shape and light text while radioButton0
	 * gets the unchecked shape and gray text; selectFirstRadio is its mirror and
	 * clearRadioSelection grays both.
	 */
	protected void selectSecondRadio() {
		radioButton0.setBackgroundResource(R.drawable.shape_detaimsg_button_uncheck);
		radioButton1.setBackgroundResource(R.drawable.shape_detaimsg_button_checked);
		radioButton0.setTextColor(Color.parseColor("#9f9f9f"));
		radioButton1.setTextColor(Color.parseColor("#D9F8FC"));
	}

	protected void selectFirstRadio() {
		radioButton0.setBackgroundResource(R.drawable.shape_detaimsg_button_checked);
		radioButton1.setBackgroundResource(R.drawable.shape_detaimsg_button_uncheck);
		radioButton0.setTextColor(Color.parseColor("#D9F8FC"));
		radioButton1.setTextColor(Color.parseColor("#9f9f9f"));
	}

	protected void clearRadioSelection() {
		radioButton0.setBackgroundResource(R.drawable.shape_detaimsg_button_uncheck);
		radioButton1.setBackgroundResource(R.drawable.shape_detaimsg_button_uncheck);
		radioButton0.setTextColor(Color.parseColor("#9f9f9f"));
		radioButton1.setTextColor(Color.parseColor("#9f9f9f"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_msg);
		SysApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
		loadMonitorData();
	}

	private void initTitleBar() {
		this.findViewById(R.id.common_back).setOnClickListener(this.backClickListener);
		TextView title = (TextView) this.findViewById(R.id.common_title);
		title.setText("详细信息");
	}

	private void initViews() {
		bloodSugarText = (TextView) this.findViewById(R.id.blood_sugar_value);
		dateText = (TextView) this.findViewById(R.id.date_value);
		dataSourceText = (TextView) this.findViewById(R.id.data_resource_value);
		radioButton0 = (RadioButton) this.findViewById(R.id.detailmsg_radio0);
		radioButton1 = (RadioButton) this.findViewById(R.id.detailmsg_radio1);
	}

	private void loadMonitorData() {
		// The extra must be present, because the bean's fields are read at once with no null
		// check.
		this.monitorBean = (SelfMonitorBean) getIntent().getSerializableExtra("selfMonitorBean");
		this.monitorId = this.monitorBean.monitorId;
		// A null reading becomes an empty string, so the value line then shows only " mmol/L".
		this.monitorData = this.monitorBean.getMonitorData() == null ? "" : String.valueOf(this.monitorBean.getMonitorData());
		// This pattern leaves out the year and shows only month, day, hour and minute.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		this.monitorTime = this.monitorBean.getMonitorTime();
		// monitorTime must not be null, since SimpleDateFormat.format throws on a null date.
		String date = format.format(this.monitorTime);
		this.dataSource = this.monitorBean.getDataSource();
		this.remark = this.monitorBean.getRemark();
		this.bloodSugarText.setText(String.valueOf(this.monitorData) + " mmol/L");
		this.dateText.setText(date);
		this.dataSourceText.setText(this.dataSource);
		// A remark of "1" leaves both buttons unhighlighted and "2" highlights the first; any
		// other value, null included, highlights the second.
		if ("1".equals(this.remark)) {
			this.clearRadioSelection();
		} else if ("2".equals(this.remark)) {
			this.selectFirstRadio();
		} else {
			this.selectSecondRadio();
		}
	}

}
