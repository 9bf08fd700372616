/*
 * Lists patient abnormal warnings fetched from MessageService. onCreate builds the title bar and
 * list. onResume, and a result with request code 1, both call loadData, which replaces the
 * adapter's warnings and redraws, so the list is refreshed each time the screen comes back to the
 * foreground. Row clicks go to AbnormalWarnClickListener, and the back button finishes the
 * activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.AbnormalWarnAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientAbnormalWarnBean;

import java.util.List;

public class PatientAbnormalWarnsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced on every loadData call and passed to the adapter.
     */
    List<PatientAbnormalWarnBean> warnings;
    private ListView listView;
    private TextView titleText;
    private AbnormalWarnAdapter adapter;
	MessageService dataService;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.warns_patient_abnormal); 
		 
		 initTitleBar();

		 initListView();
	}

	private void initTitleBar(){
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.msg_patient_abnormal_title);
		
		findViewById(R.id.common_back).setOnClickListener(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		loadData();


	}

	public void initListView(){
		listView = (ListView) findViewById(R.id.lv_patient_abnormal);
		adapter  = new AbnormalWarnAdapter(this, listView);
		listView.setOnScrollListener(adapter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AbnormalWarnClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Request code 1 triggers a reload; other codes are ignored.
		case 1:
			loadData();
			break;
		}
	}

	/**
	 * 加载异常预警信息
	 */
	public void loadData(){

		// The service is created on the first load and reused afterwards.
		if(dataService==null)
			dataService = new MessageService(this);
		
		warnings = dataService.getAbnormalWarnings();
		adapter.setWarns(warnings);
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
