/*
 * Handles taps on the fragment's consult list: the entry whose friendId is "item_groups" opens
 * GroupsActivity, and any other entry opens ChatActivity with its friendId and docname as extras.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvenix.shortcake_sf_doctor.hx.activity.ChatActivity;
import com.fenvenix.shortcake_sf_doctor.hx.activity.GroupsActivity;

class ConsultItemClickListener implements AdapterView.OnItemClickListener {

	final ManageFragment fragment;

	ConsultItemClickListener(ManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the adapter at the clicked position, so the list on screen must be
		// backed by that same adapter's items.
		if (fragment.getDoctorAdapter().getItems().get(position).getFriendId().equals("item_groups")) {
			// 跳转到群聊界面
			fragment.startActivity(new Intent(fragment.getActivity(), GroupsActivity.class));
		} else {
			// 调转到会话界面
			Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
			intent.putExtra("friendId", fragment.getDoctorAdapter().getItems().get(position).friendId);
			intent.putExtra("friendName", fragment.getDoctorAdapter().getItems().get(position).docname);
			// The chat is started for a result under request code 100.
			fragment.startActivityForResult(intent,100);
		}
	}
}
