/*
 * Long-press menu for a chat message: the layout is chosen by the message type ordinal, and delete
 * returns RESULT_OK with the stored position so the chat removes that message.
 */
package com.fenvenix.shortcake_sf_doctor.hx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

/**
 * 消息长按菜单 (extras "position" and "type", the message's Type ordinal); the chosen action goes
 * back to the chat with the position.
 */
public class ContextMenu extends BaseActivity {

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getIntent().getIntExtra("position", -1);
		int type = getIntent().getIntExtra("type", -1);
		// Image and location messages get their own layouts; every other type, and a missing extra
		// (-1), gets the voice layout.
		if (type == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);
		} else if (type == EMMessage.Type.LOCATION.ordinal()) {
			setContentView(R.layout.context_menu_for_location);
		} else {
			setContentView(R.layout.context_menu_for_voice);
		}
	}

	public void delete(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		finish();
	}
}
