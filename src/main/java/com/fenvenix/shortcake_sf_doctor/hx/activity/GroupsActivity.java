/*
 * Lists chat groups by name and opens ChatActivity in group mode for the tapped one. The list is
 * rebuilt from EMGroupManager on every resume, and the static instance lets other code reach the
 * live screen.
 */
package com.fenvenix.shortcake_sf_doctor.hx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表: the groups the doctor is in; a tap opens the group chat. MainActivity refreshes it on
 * group changes through instance.onResume().
 */
public class GroupsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no screen exists.
	 */
	public static GroupsActivity instance;
	private ListView groupListView;
	private List<EMGroup> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		instance = this;
		((TextView) findViewById(R.id.common_title)).setText("群聊");
		findViewById(R.id.common_back).setOnClickListener(this);
		groupListView = (ListView) findViewById(R.id.list);
		groupListView.setOnItemClickListener(this);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Kept in the same order as the names shown, so onItemClick maps a row position straight
		// to its group.
		groups = EMGroupManager.getInstance().getAllGroups();
		List<String> names = new ArrayList<String>();
		for (EMGroup group : groups) {
			names.add(group.getGroupName());
		}
		groupListView.setAdapter(new ArrayAdapter<String>(this, R.layout.row_group, R.id.name, names));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		SysApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view uses this listener, so any click closes the screen.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		// chatType 2 with groupId is the pair ChatActivity reads to open a group conversation.
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", groups.get(position).getGroupId());
		startActivity(intent);
	}
}
