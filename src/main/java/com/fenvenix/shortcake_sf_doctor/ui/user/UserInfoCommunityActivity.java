/*
 * Edits the community: the field starts with the "community" extra from the launching intent. The
 * cancel and save buttons get listener objects that hold this activity, and the activity joins the
 * application's activity list until it is destroyed.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

public class UserInfoCommunityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_community);
		Button cancelBtn = (Button) findViewById(R.id.user_info_community_cancel);
		cancelBtn.setOnClickListener(new CommunityBackListener(this));
		Button saveBtn = (Button) findViewById(R.id.userinfo_community_save);
		saveBtn.setOnClickListener(new CommunitySaveListener(this));
		Intent intent = getIntent();
		// A missing extra gives null, which leaves the field empty.
		String community = intent.getStringExtra("community");
		EditText editText = (EditText) findViewById(R.id.userinfo_community_edittext);
		editText.setText(community);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
