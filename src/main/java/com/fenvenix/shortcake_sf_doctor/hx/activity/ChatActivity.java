/*
 * Runs one chat screen: onCreate reads the chat type and target from the intent, wires the input
 * controls and smiley grid, and opens the SDK conversation behind a MessageAdapter. Text, voice
 * and picture sends each build an EMMessage and go through sendMessage, which addresses, sends and
 * refreshes. While in front it listens for SDK events and shows new messages of this conversation;
 * long-press deletions return through onActivityResult.
 */
package com.fenvenix.shortcake_sf_doctor.hx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.AudioRecorder;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.hx.adapter.MessageAdapter;
import com.fenvenix.shortcake_sf_doctor.hx.utils.SmileUtils;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 聊天页面: a single chat (friendId) or a group chat (chatType 2, groupId). Sends text with
 * smileys, voice and pictures; calls the patient when a phoneNum is given.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, EMEventListener {

	/**
	 * Marks the picker's result in onActivityResult; the other result handled there uses request
	 * code 3.
	 */
	private static final int REQUEST_CODE_PICTURE = 19;

	/** 会话名: the friend's user id, or the group id */
	String toChatUsername;
	/**
	 * Only 2 means group chat; the intent default is 1.
	 */
	private int chatType;
	private String phoneNum;
	private EMConversation conversation;
	MessageAdapter adapter;
	private ListView listView;
	private EditText editText;
	private View editLayout, speakButton, voiceModeButton, keyboardModeButton, moreLayout, faceContainer,
			buttonContainer, emoticonsNormal, emoticonsChecked, recordingContainer;
	private TextView recordingHint;
	private String[] smileyTexts;
	private AudioRecorder recorder = new AudioRecorder();
	/**
	 * Set on ACTION_DOWN and read on ACTION_UP, so one press records into, then sends or deletes,
	 * the same file.
	 */
	private String voicePath;
	private long recordStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatType = getIntent().getIntExtra("chatType", 1);
		phoneNum = getIntent().getStringExtra("phoneNum");
		TextView nameView = (TextView) findViewById(R.id.name);
		// The group name comes from EMGroupManager, so the group must be known there.
		if (chatType == 2) {
			toChatUsername = getIntent().getStringExtra("groupId");
			nameView.setText(EMGroupManager.getInstance().getGroup(toChatUsername).getGroupName());
		} else {
			toChatUsername = getIntent().getStringExtra("friendId");
			// 本地好友表中的名字优先; 不认识的用户向服务器查询其信息
			FriendService friendService = new FriendService(this);
			UserFriendRecord record = friendService.findFriendRecord(toChatUsername, this);
			String friendName = getIntent().getStringExtra("friendName");
			// Title order: the local friend record's name, then the friendName extra, then the raw
			// id; an unknown user with no extra is titled by user id.
			nameView.setText(record != null ? record.getFriendName() : friendName != null ? friendName : toChatUsername);
			if (record == null) {
				friendService.loadUserInfo(toChatUsername);
			}
		}

		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		editLayout = findViewById(R.id.edittext_layout);
		speakButton = findViewById(R.id.btn_press_to_speak);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		moreLayout = findViewById(R.id.more);
		faceContainer = findViewById(R.id.ll_face_container);
		buttonContainer = findViewById(R.id.ll_btn_container);
		emoticonsNormal = findViewById(R.id.iv_emoticons_normal);
		emoticonsChecked = findViewById(R.id.iv_emoticons_checked);
		recordingContainer = findViewById(R.id.recording_container);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		// All these buttons share onClick, which dispatches on the view id.
		for (int id : new int[] { R.id.btn_send, R.id.btn_more, R.id.btn_set_mode_voice, R.id.btn_set_mode_keyboard,
				R.id.iv_emoticons_normal, R.id.iv_emoticons_checked, R.id.btn_picture, R.id.btn_callphone }) {
			findViewById(id).setOnClickListener(this);
		}
		speakButton.setOnTouchListener(this);
		// 患者有电话号码时才能拨打
		if (!StringUtil.isEmpty(phoneNum)) {
			findViewById(R.id.btn_callphone).setVisibility(View.VISIBLE);
		}

		// 表情
		smileyTexts = getResources().getStringArray(R.array.default_smiley_texts);
		List<Map<String, Object>> smileys = new ArrayList<Map<String, Object>>();
		// The names and texts arrays must match in order and length, because onItemClick indexes
		// smileyTexts by grid position. Each name is resolved to a drawable id by name.
		for (String name : getResources().getStringArray(R.array.default_smiley_names)) {
			smileys.add(Collections.<String, Object>singletonMap("image",
					getResources().getIdentifier(name, "drawable", getPackageName())));
		}
		GridView smileyGrid = (GridView) findViewById(R.id.gridview);
		smileyGrid.setAdapter(new SimpleAdapter(this, smileys, R.layout.row_expression, new String[] { "image" },
				new int[] { R.id.iv_expression }));
		smileyGrid.setOnItemClickListener(this);

		// Keyed by toChatUsername, the group id in group chats, matching the name onEvent
		// compares.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter(this, toChatUsername);
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开的会话中的消息都算已读
		conversation.resetUnreadMsgCount();
		// Picks up messages that arrived while the screen was paused.
		adapter.refresh();
		// Paired with the unregister in onPause, so events reach this screen only while it is in
		// front.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	/**
	 * 新消息 (on a worker thread): one for this conversation is shown and marked read; an unknown
	 * sender's details are fetched.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		final EMMessage message = (EMMessage) event.getData();
		// Group messages belong to their recipient, the group id; single-chat messages to their
		// sender. Messages of other chats are ignored.
		String name = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (toChatUsername.equals(name)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread because the adapter and list views may only be touched
					// there.
					conversation.markMessageAsRead(message.getMsgId());
					adapter.refresh();
					listView.setSelection(adapter.getCount() - 1);
					FriendService friendService = new FriendService(ChatActivity.this);
					// Every incoming message re-checks its sender, so in a group chat an unknown
					// member is fetched too.
					if (friendService.findFriendRecord(message.getFrom(), ChatActivity.this) == null) {
						friendService.loadUserInfo(message.getFrom());
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(editText.getText().toString());
			break;
		case R.id.btn_more:
			// Opens the panel with the button row when it is hidden or showing faces, otherwise
			// closes it; tapping while the buttons show hides the panel.
			showMore(moreLayout.getVisibility() != View.VISIBLE || faceContainer.getVisibility() == View.VISIBLE, false);
			break;
		case R.id.iv_emoticons_normal:
			showMore(true, true);
			break;
		case R.id.iv_emoticons_checked:
			showMore(false, false);
			break;
		case R.id.btn_set_mode_voice:
			setVoiceMode(true);
			break;
		case R.id.btn_set_mode_keyboard:
			setVoiceMode(false);
			break;
		case R.id.btn_picture:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_PICTURE);
			break;
		case R.id.btn_callphone:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
			break;
		}
	}

	/** 表情: its text goes into the input box */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The smiley at this grid position is looked up by the same index in smileyTexts and
		// appended at the end of the input, not at the cursor.
		editText.append(SmileUtils.getSmiledText(this, smileyTexts[position]));
	}

	/** 按住说话: recording while pressed; sliding up out of the button cancels. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			voicePath = recorder.createOutputPath();
			recordStart = System.currentTimeMillis();
			recorder.startRecording(voicePath);
			recordingHint.setText("手指上滑，取消发送");
			recordingContainer.setVisibility(View.VISIBLE);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Touch coordinates are relative to the button, so a negative y means the finger is
			// above its top edge.
			recordingHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
			return true;
		case MotionEvent.ACTION_UP:
			recordingContainer.setVisibility(View.INVISIBLE);
			recorder.stopRecording();
			// Whole seconds, rounded down: a 1.9 s press gives 1 and is sent; 0.8 s gives 0 and is
			// discarded with a toast.
			int length = (int) ((System.currentTimeMillis() - recordStart) / 1000);
			// Released above the button: the recording is deleted silently, whatever its length.
			if (event.getY() < 0) {
				new File(voicePath).delete();
			} else if (length < 1) {
				new File(voicePath).delete();
				Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
			} else {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				message.addBody(new VoiceMessageBody(new File(voicePath), length));
				sendMessage(message);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request code 3 brings back the "position" extra that ContextMenu.delete sets, an index
		// into the adapter's rows.
		if (requestCode == 3) {
			// 长按菜单: 删除该消息
			EMMessage message = (EMMessage) adapter.getItem(data.getIntExtra("position", -1));
			conversation.removeMessage(message.getMsgId());
			adapter.refresh();
		} else if (requestCode == REQUEST_CODE_PICTURE && data != null && data.getData() != null) {
			sendPicture(data.getData());
		}
	}

	public void back(View view) {
		finish();
	}

	void sendText(String content) {
		// Empty input sends nothing and leaves the box as is; whitespace-only text is still sent.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			editText.setText("");
		}
	}

	/** 选中的图片先复制为本地文件再发送 */
	private void sendPicture(Uri uri) {
		// A time-stamped name in the app cache keeps successive picks apart; the .jpg suffix is
		// fixed whatever the source format.
		File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, ending the loop; each chunk is written
			// with its actual length n.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(file));
		sendMessage(message);
	}

	/**
	 * Sends to this conversation with the sender's name in the "friendName" attribute (the receiver's
	 * conversation list shows it); the adapter follows the sending through the message's status.
	 */
	private void sendMessage(EMMessage message) {
		// The receipt is the friend id in single chats and the group id once the group type is
		// set.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		message.setAttribute("friendName", SysApplication.getInstance().getHxAvatar());
		// No send callback is passed; the refresh right after is what shows the outgoing message.
		EMChatManager.getInstance().sendMessage(message, null);
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}

	private void showMore(boolean show, boolean faces) {
		// faces picks which half shows: the smiley grid with the checked icon, or the button row
		// with the normal icon.
		moreLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		faceContainer.setVisibility(faces ? View.VISIBLE : View.GONE);
		buttonContainer.setVisibility(faces ? View.GONE : View.VISIBLE);
		emoticonsNormal.setVisibility(faces ? View.GONE : View.VISIBLE);
		emoticonsChecked.setVisibility(faces ? View.VISIBLE : View.GONE);
	}

	private void setVoiceMode(boolean voice) {
		// Either mode first closes the more panel; voice mode swaps the text box for the
		// press-to-speak button and the voice toggle for the keyboard toggle.
		showMore(false, false);
		editLayout.setVisibility(voice ? View.GONE : View.VISIBLE);
		speakButton.setVisibility(voice ? View.VISIBLE : View.GONE);
		voiceModeButton.setVisibility(voice ? View.GONE : View.VISIBLE);
		keyboardModeButton.setVisibility(voice ? View.VISIBLE : View.GONE);
	}
}
