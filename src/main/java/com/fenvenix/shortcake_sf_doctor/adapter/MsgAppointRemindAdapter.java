/*
 * Binds reservation-reminder chat messages to list rows, each showing a send time and the message
 * text. The constructor takes the message list straight from the chat SDK's conversation, and
 * getView fills a recycled row when the list offers one.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import java.util.Date;
import java.util.List;

/**
 * 预约提醒: the messages of the "reservation" conversation, oldest first, read when the adapter is
 * made.
 */
public class MsgAppointRemindAdapter extends BaseAdapter {
	private List<EMMessage> messages;
	private LayoutInflater inflater;

	public MsgAppointRemindAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		// The conversation key is AppConstants.RESERVATION_TYPE, so only messages filed under that
		// conversation appear here.
		messages = EMChatManager.getInstance().getConversation(AppConstants.RESERVATION_TYPE).getAllMessages();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent the row root's own layout_ attributes are not applied.
			convertView = inflater.inflate(R.layout.msg_remind_appoint_item, null);
		}
		// Every message here must carry a TextMessageBody, or the cast below throws
		// ClassCastException. The time shown is the message's millisecond timestamp wrapped in a
		// Date.
		EMMessage message = messages.get(position);
		((TextView) convertView.findViewById(R.id.msg_myappoint_send_time))
				.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		((TextView) convertView.findViewById(R.id.msg_myappoint_send_content))
				.setText(((TextMessageBody) message.getBody()).getMessage());
		return convertView;
	}
}
