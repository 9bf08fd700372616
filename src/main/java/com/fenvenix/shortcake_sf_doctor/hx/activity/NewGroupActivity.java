/*
 * Lets the user name a group and tick colleagues, then creates a private chat group through the
 * chat SDK and opens its chat screen. onCreate loads the consult-doctor list from FriendService
 * and shows one name row per doctor, in the same order as the colleagues field. onClick depends on
 * that order to turn checked row positions back into friend ids. The back view and the save view
 * share one click listener.
 */
package com.fenvenix.shortcake_sf_doctor.hx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.viewbean.ConsultDoctorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊: a group name and the colleagues to invite; 保存 creates the group and opens its chat.
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Same order as the list rows, so row position i always belongs to colleagues.get(i).
	 */
	private List<ConsultDoctorBean> colleagues;
	private ListView colleagueListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		((TextView) findViewById(R.id.common_title)).setText(R.string.The_new_group_chat);
		findViewById(R.id.common_back).setOnClickListener(this);
		TextView saveView = (TextView) findViewById(R.id.common_tv_right);
		saveView.setText(R.string.save);
		saveView.setVisibility(View.VISIBLE);
		saveView.setOnClickListener(this);
		colleagues = new FriendService(this).getConsultDoctorList();
		List<String> names = new ArrayList<String>();
		for (ConsultDoctorBean colleague : colleagues) {
			names.add(colleague.docname);
		}
		colleagueListView = (ListView) findViewById(R.id.list);
		colleagueListView.setAdapter(new ArrayAdapter<String>(this, R.layout.row_contact_with_checkbox, names));
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the back view is handled as save, since this listener is
		// registered on only those two views.
		if (v.getId() == R.id.common_back) {
			finish();
			return;
		}
		// Trimming means a name made only of spaces counts as empty and is refused before any
		// group is created.
		String name = ((EditText) findViewById(R.id.edit_group_name)).getText().toString().trim();
		if (name.isEmpty()) {
			Toast.makeText(this, R.string.Group_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		List<String> members = new ArrayList<String>();
		// A SparseBooleanArray returns false for positions never touched, so rows the user never
		// ticked are skipped without a separate check.
		SparseBooleanArray checked = colleagueListView.getCheckedItemPositions();
		for (int i = 0; i < colleagues.size(); i++) {
			if (checked.get(i)) {
				members.add(colleagues.get(i).friendId);
			}
		}
		try {
			// The call blocks until the SDK answers, and an empty members array is not stopped
			// here. The chat screen gets chatType 2 with the new group's id, and this screen
			// closes only on success. On failure a toast is shown and the form stays filled, so
			// the user can try again.
			EMGroup group = EMGroupManager.getInstance().createPrivateGroup(name, "", members.toArray(new String[0]), true);
			startActivity(new Intent(this, ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", group.getGroupId()));
			finish();
		} catch (EaseMobException e) {
			Toast.makeText(this, R.string.Failed_to_create_groups, Toast.LENGTH_SHORT).show();
		}
	}
}
