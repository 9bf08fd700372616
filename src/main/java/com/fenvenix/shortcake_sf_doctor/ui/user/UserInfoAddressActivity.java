/*
 * Edits the contact address. The field starts with the "address" extra from the launching intent.
 * Save writes the text to the CONTACT_ADDRESS field of USER_INFO_RECORD through UserInfoService
 * and closes the screen. Back closes without saving. The activity joins the application's activity
 * list on create and leaves it on destroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;

public class UserInfoAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView saveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_address);
		
		// 标题栏
		initViews();
		Intent intent = getIntent();
		// A missing extra gives null, which leaves the field empty.
		String address = intent.getStringExtra("address");
		EditText editText = (EditText) findViewById(R.id.userinfo_address_edittext);
		editText.setText(address);
		SysApplication.getInstance().addActivity(this);
	}
	/*
	 * 标题栏
	 */
	private void initViews() {
		findViewById(R.id.common_back).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.common_title);
		titleView.setText("我的地址");
		saveView = (TextView)findViewById(R.id.common_tv_right);
		saveView.setText("保存");
		saveView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	/*** Event ENode ***********************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.common_tv_right:
			UserInfoService service = new UserInfoService(this);
			EditText editText = (EditText)findViewById(R.id.userinfo_address_edittext);
			// Writes the text as a String value with no checks, so an empty field stores an empty
			// address.
			service.updateUserField("CONTACT_ADDRESS", editText.getText().toString(), "String","USER_INFO_RECORD");
			// Closes right after the service call returns.
			finish();
			break;
		default:
			break;
		}
	}

}
