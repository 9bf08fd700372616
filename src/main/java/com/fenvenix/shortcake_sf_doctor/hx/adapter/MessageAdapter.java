/*
 * Shows the messages of one chat conversation as list rows. The constructor and refresh() copy the
 * conversation's messages into an array, so the list changes only when refresh() is called again.
 * getItemViewType picks one of eight row layouts from the message kind and direction. getView
 * fills a cached view holder, and for sent rows it adds the send-status display. The per-row
 * listeners receive this adapter and the row position, which they use to reach the activity, the
 * shared SoundBroadcast and the messages array.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.api.SoundBroadcast;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.hx.utils.SmileUtils;

import java.util.Date;
import java.util.Timer;

/**
 * 聊天消息 Adapter: the conversation's text, picture, voice and location messages, sent and received.
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * The index is 2 × kind + direction. Even entries are sent rows and odd entries are received
	 * rows, with kinds in the order text, picture, voice, location. getItemViewType relies on this
	 * order.
	 */
	private static final int[] LAYOUTS = { R.layout.row_sent_message, R.layout.row_received_message,
			R.layout.row_sent_picture, R.layout.row_received_picture, R.layout.row_sent_voice,
			R.layout.row_received_voice, R.layout.row_sent_location, R.layout.row_received_location };

	Activity activity;
	/** 语音播放 */
	SoundBroadcast soundBroadcast;
	private LayoutInflater inflater;
	private EMConversation conversation;
	/**
	 * Starts empty so getCount is 0 until the first refresh, which the constructor runs.
	 */
	private EMMessage[] messages = new EMMessage[0];

	public MessageAdapter(Activity activity, String username) {
		this.activity = activity;
		soundBroadcast = new SoundBroadcast(activity);
		inflater = LayoutInflater.from(activity);
		conversation = EMChatManager.getInstance().getConversation(username);
		refresh();
	}

	/** 重新读取会话中的消息 */
	public void refresh() {
		// A copy, so positions stay fixed while the list is drawn even if the SDK adds messages;
		// new messages appear only after the next refresh.
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public Object getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a message across a refresh.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = messages[position];
		// Example: a received voice message gives 4, and RECEIVE adds 1, giving 5, which is
		// row_received_voice. Every type other than image, voice and location, text included, maps
		// to 0 and is drawn as a text row.
		int type = message.getType() == EMMessage.Type.IMAGE ? 2 : message.getType() == EMMessage.Type.VOICE ? 4
				: message.getType() == EMMessage.Type.LOCATION ? 6 : 0;
		return message.direct == EMMessage.Direct.SEND ? type : type + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = messages[position];
		MessageViewHolder holder;
		// getViewTypeCount matches LAYOUTS, so ListView only hands back a recycled view of the
		// same type, and the holder's views fit this message. Views missing from a layout come
		// back from findViewById as null.
		if (convertView == null) {
			convertView = inflater.inflate(LAYOUTS[getItemViewType(position)], parent, false);
			holder = new MessageViewHolder();
			holder.timestampView = (TextView) convertView.findViewById(R.id.timestamp);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.voiceView = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.lengthView = (TextView) convertView.findViewById(R.id.tv_length);
			holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.progressText = (TextView) convertView.findViewById(R.id.percentage);
			holder.failView = convertView.findViewById(R.id.msg_status);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// 与上一条消息相隔5分钟以上时显示时间
		if (position == 0 || message.getMsgTime() - messages[position - 1].getMsgTime() > 5 * 60 * 1000) {
			holder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timestampView.setVisibility(View.VISIBLE);
		} else {
			holder.timestampView.setVisibility(View.GONE);
		}
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The avatar comes only from the cache, keyed by sender id. The empty sex means a
			// sender with no cached image gets nophoto.
			AvatarLoader.loadAvatar(activity, message.getFrom(), holder.headView, "");
			// 群聊中显示发送者
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				// Uses the sender's friendName attribute, falling back to the sender id when the
				// message carries none.
				holder.userIdView.setText(message.getStringAttribute("friendName", message.getFrom()));
				holder.userIdView.setVisibility(View.VISIBLE);
			}
		}
		switch (message.getType()) {
		case IMAGE:
			String path = ((ImageMessageBody) message.getBody()).getLocalUrl();
			// The first decode fills only outWidth and outHeight, without allocating pixels, so
			// the scale can be chosen before the real decode.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Example: a 1280 × 960 file gives 1280 / 320 + 1 = 5, which the decoder rounds down
			// to a power of two, 4. A 300 × 200 file gives 1 (full size). If the file cannot be
			// read, the bounds are -1, which gives 1, and the second decode returns null, leaving
			// the view empty.
			options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 320 + 1;
			options.inJustDecodeBounds = false;
			holder.pictureView.setImageBitmap(BitmapFactory.decodeFile(path, options));
			holder.pictureView.setOnLongClickListener(new ImageLongClickListener(this, position));
			break;
		case VOICE:
			VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
			// Shows the body's length followed by a double-quote mark, for example 12 becomes 12".
			holder.lengthView.setText(voiceBody.getLength() + "\"");
			holder.voiceView.setOnClickListener(new VoicePlayClickListener(this, voiceBody));
			holder.voiceView.setOnLongClickListener(new VoiceLongClickListener(this, position));
			break;
		case LOCATION:
			holder.locationView.setText(((LocationMessageBody) message.getBody()).getAddress());
			holder.locationView.setOnLongClickListener(new LocationLongClickListener(this, position));
			break;
		default:
			// The default branch covers text and every unmatched type, and its cast assumes the
			// body is a TextMessageBody.
			holder.contentView.setText(SmileUtils.getSmiledText(activity, ((TextMessageBody) message.getBody()).getMessage()),
					BufferType.SPANNABLE);
			break;
		}
		if (message.direct == EMMessage.Direct.SEND) {
			// Received rows never show send status.
			showSendStatus(message, holder);
		}
		return convertView;
	}

	/**
	 * 发送状态: failed messages show the fail marker; a picture still uploading shows its percentage,
	 * updated by a timer until it is sent or fails.
	 */
	private void showSendStatus(EMMessage message, MessageViewHolder holder) {
		holder.failView.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		// Any status other than SUCCESS or FAIL counts as still sending.
		boolean sending = message.status != EMMessage.Status.SUCCESS && message.status != EMMessage.Status.FAIL;
		if (sending && message.getType() == EMMessage.Type.IMAGE) {
			// A new Timer is created on every bind and fires at once, then every 500 ms. The task
			// gets the timer, the holder and the message, so progress is drawn on this row's
			// views.
			Timer timer = new Timer();
			timer.schedule(new SendProgressTimerTask(this, holder, message, timer), 0, 500);
		} else {
			holder.progressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
			// Only some row layouts have a percentage view, so it can be null here.
			if (holder.progressText != null) {
				holder.progressText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * One holder per inflated row, stored as the row view's tag so recycled rows skip the
	 * findViewById calls.
	 */
	static class MessageViewHolder {
		TextView timestampView;
		ImageView headView;
		TextView userIdView;
		TextView contentView;
		ImageView pictureView;
		ImageView voiceView;
		TextView lengthView;
		TextView locationView;
		ProgressBar progressBar;
		TextView progressText;
		View failView;
	}
}
