/*
 * Sets up the name editing screen: the cancel and save buttons get listener objects that hold this
 * activity, and the activity joins the application's activity list on create and leaves it on
 * destroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.os.Bundle;
import android.widget.Button;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

public class UserInfoNameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_name);
		Button cancelBtn = (Button) findViewById(R.id.user_info_name_cancel);
		cancelBtn.setOnClickListener(new NameBackListener(this));
		Button saveBtn = (Button) findViewById(R.id.userinfo_name_save);
		saveBtn.setOnClickListener(new NameSaveListener(this));
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
