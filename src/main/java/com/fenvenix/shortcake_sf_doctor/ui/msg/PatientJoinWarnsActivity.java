/*
 * Lists patient-join messages from MessageService and clears the unread count of the join-patient
 * conversation when the screen is created. loadData runs on every resume and on a result with
 * request code 1; it replaces the adapter's messages and redraws. Row clicks go to
 * JoinWarnClickListener, and the back button finishes the activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.JoinMessageAdapter;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;

import java.util.List;

public class PatientJoinWarnsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced on every loadData call and passed to the adapter.
     */
    List<EMMessage> messages;
    private ListView listView;
    private TextView titleText;
    private JoinMessageAdapter adapter;
	private MessageService dataService;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.warns_patient_join);
		 
		 initTitleBar();
		 initListView();
	}

	private void initTitleBar(){
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.msg_patient_join_title);
		
		findViewById(R.id.common_back).setOnClickListener(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		loadData();

	}

	public void initListView(){
		// The reset happens once per onCreate, not on each resume, and requires getConversation to
		// return a conversation for JOIN_PATIENT_TYPE.
		EMChatManager.getInstance().getConversation(AppConstants.JOIN_PATIENT_TYPE).resetUnreadMsgCount();
		listView = (ListView) findViewById(R.id.lv_join_patient);
		adapter  = new JoinMessageAdapter(this,listView);
		listView.setOnScrollListener(adapter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JoinWarnClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Only request code 1 triggers a reload.
		case 1:
			loadData();
			break;
		}
	}
	
	/**
	 * 加载患者加入消息
	 */
	public void loadData(){

		// Created on the first load, which onResume runs only after onCreate has built the adapter
		// that loadData fills.
		if(dataService==null)
			dataService = new MessageService(this);
		
		messages = dataService.getJoinPatientMessages();
		adapter.setMessages(messages);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v ){
		switch(v.getId()){
		case R.id.common_back:
			this.finish();
			break;
		}
		
	}
	
	

}
