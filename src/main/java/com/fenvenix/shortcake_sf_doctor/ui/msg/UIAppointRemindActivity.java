/*
 * Shows the doctor's appointment reminders in a list backed by MsgAppointRemindAdapter, with a
 * fixed title and a back button that finishes the activity. The activity adds itself to
 * SysApplication in onCreate and removes itself in onDestroy, so the application's activity list
 * matches its lifetime.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.MsgAppointRemindAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;

/**
 * 这是医生接收到的预约提醒
 * */
public class UIAppointRemindActivity extends BaseActivity implements View.OnClickListener{
	private ListView listView;
	private MsgAppointRemindAdapter adapter;
	private MessageService dataService;
	
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_remind_appoint);
		initTitleBar();
		initListView();
		// Added only after the views are built; the matching removal is in onDestroy.
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}
	
	/**
	 * 初始化消息记录
	 */
	private void initListView(){
		dataService = new MessageService(this);
		
		listView =(ListView)findViewById(R.id.lv_msg_remind_appoint);
		// The adapter receives only the context, and this class loads no data into it.
		adapter = new MsgAppointRemindAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitleBar(){
		this.findViewById(R.id.common_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText("预约提醒");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_back:
			this.finish();
			break;
		}
	}
}
