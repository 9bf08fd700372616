/*
 * Lists reservations from MessageService and lets a selected reservation lead to the patient's
 * details. It inflates the same layout and list id as the abnormal-warnings screen but sets its
 * own title. loadData runs on every resume and replaces the adapter's reservations.
 * handleReservation checks a reservation before asking FriendService to load the friend's details
 * with the reservation id. Row clicks go to ReserClickListener.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.ReserAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.ReserBean;

import java.util.List;

public class ReserManagerActivity extends BaseActivity implements View.OnClickListener {

    List<ReserBean> reservations;
    private ListView listView;
    private TextView titleText;
    private ReserAdapter adapter;
	private MessageService dataService;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.warns_patient_abnormal);
		 
		 initTitleBar();
		 
		 initListView();
	}

	private void initTitleBar(){
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.msg_reser_title);
		
		findViewById(R.id.common_back).setOnClickListener(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		loadData();


	}

	public void initListView(){
		// The list id belongs to the abnormal-warnings layout inflated in onCreate.
		listView = (ListView) findViewById(R.id.lv_patient_abnormal);
		adapter  = new ReserAdapter(this, listView);
		listView.setOnScrollListener(adapter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ReserClickListener(this));
	}
	

	/**
	 * 加载预约信息
	 */
	public void loadData(){
		// The list is refreshed only through this method, which onResume calls.
		if(dataService==null)
			dataService = new MessageService(this);
		
		reservations = dataService.getReservations();
		adapter.setMessages(reservations);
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

    /**
     * Checks run in order: user id, reservation id, friend record, activation flag. The first
     * failure shows a toast and stops, and only a fully passing record reaches
     * loadFriendInfoWithReseId.
     */
    final void handleReservation(ReserBean msg){

        // An empty user id and a missing friend record show the same user-not-found toast.
        if(StringUtil.isEmpty(msg.getUserId())){
            Toast.makeText(ReserManagerActivity.this, "用户信息未找到", Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtil.isEmpty(msg.getReseId())){
            Toast.makeText(ReserManagerActivity.this, "预约信息未找到", Toast.LENGTH_SHORT).show();
            return;
        }
        UserFriendRecord urs = new UserFriendRecord();
        // The same FriendService instance does the lookup and, when every check passes, the load.
        FriendService fs = new FriendService(ReserManagerActivity.this);
        urs = fs.findFriendRecord(msg.getUserId(),ReserManagerActivity.this);

        // A null record stops with a toast, and so does an inactive one, meaning an empty or "0"
        // activation flag; any other flag value proceeds.
        if(urs == null)
        {
            Toast.makeText(ReserManagerActivity.this, "用户信息未找到", Toast.LENGTH_SHORT).show();
        }
        else if (StringUtil.isEmpty(urs.getActivityFlag()) || "0".equals(urs.getActivityFlag()))//未激活
        {
            Toast.makeText(ReserManagerActivity.this, "用户未激活", Toast.LENGTH_SHORT).show();
        }
        else
        {

            fs.loadFriendInfoWithReseId(msg.getUserId(),msg.getReseId(),ReserManagerActivity.this);

        }


    }
	
	

}
