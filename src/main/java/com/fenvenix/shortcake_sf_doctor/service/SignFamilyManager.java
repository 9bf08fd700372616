/*
 * Coordinates the doctor's signed-family features. It sends the HTTP requests for family lists,
 * member details, sign replies and terminations, and each reply is handled by its own callback
 * class that reads this object's context, logTag and view. It also works on the local chat
 * conversation kept for sign messages: it builds an unread-first list with one message per user,
 * removes messages and marks them read. After a termination it edits or deletes the local friend
 * record. The view is a shared ActionCallback, which callbacks narrow with instanceof to the
 * screen type they update.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels.OptionState;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels.ToggleState;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.SignFamilyContract.MsgSignListView;
import com.fenvenix.shortcake_sf_doctor.util.ListSorter;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.MsgSignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignFamilyManager {

	/**
	 * Package-visible so the callbacks can show toasts, log and send follow-up requests; logTag
	 * and view are visible for the same reason.
	 */
	Context context;
	private HttpUtils httpUtils;
	String logTag;
	ActionCallback view;

	public SignFamilyManager(Context context, ActionCallback view) {
		this.context = context;
		// Class.toString gives "class " followed by the full class name, and every callback logs
		// under that text.
		logTag = this.context.getClass().toString();
		httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
		// With the default cache expiry set to 0, GET replies are not reused, so a reload after a
		// reply or termination fetches fresh data.
		httpUtils.configDefaultHttpCacheExpiry(0);
		this.view = view;
	}

	// 查看签约家庭成员
	public void getFamily(String userId, String doctorId) {
		// The ids go into the path as given; for example userId u1 and doctorId d1 end in
		// /getFamily/u1/d1.do.
		String url = ServerUrls.getBaseUrl() + "/web-external/signFamily/getFamily/" + userId
				+ "/" + doctorId + ".do";

		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new FamilyMemberCallback(this));

	}

	// 查看医生的签约家庭列表
	public void getFamilyForDoctor(String doctorId) {
		String url = ServerUrls.getBaseUrl() + "/web-external/signFamily/getFamilyForDoctor/"
				+ doctorId + ".do";

		// Also called by ReplySignCallback and TerminateCallback to refresh the list after a
		// successful change.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new FamilyListCallback(
				this));

	}

	// 签约家庭回复
	public void replySign(String signId, String userId, String doctorId,
			String signStatus) {
		// The four fields are serialized into one JSON object and sent as a single form field
		// named content. The key order follows the HashMap and is not fixed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("signId", signId);
		map.put("userId", userId);
		map.put("doctorId", doctorId);
		map.put("signStatus", signStatus);
		Gson gson = new Gson();
		String content = gson.toJson(map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		String url = ServerUrls.getBaseUrl() + "/web-external/signFamily/replySign.do";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new ReplySignCallback(this));
	}

	// 解约
	public void terminate(String doctorId, String userId) {
		String url = ServerUrls.getBaseUrl() + "/web-external/signFamily/termination/"
				+ doctorId + "/" + userId + ".do";

		// The userId is handed to TerminateCallback so that it can call removeFriend for this user
		// after a successful reply.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new TerminateCallback(
				this, userId));

	}

	// 加载签约消息
	public List<MsgSignFamilyBean> loadSignFamilyMessages() {
		// Unread and read beans are collected apart and joined at the end, so unread ones come
		// first and each group keeps its newest-first order.
		List<MsgSignFamilyBean> msgSignFamilyBeans = new ArrayList<MsgSignFamilyBean>();
		List<MsgSignFamilyBean> unReadMsgSignFamilyBeans = new ArrayList<MsgSignFamilyBean>();
		List<MsgSignFamilyBean> readMsgSignFamilyBeans = new ArrayList<MsgSignFamilyBean>();
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(AppConstants.SIGN_FAMILY_TYPE);

		List<EMMessage> messages = new ArrayList<EMMessage>();

		// For an empty conversation nothing is loaded, and the method returns an empty list.
		if (conversation.getAllMsgCount() > 0) {
			// 从数据库加载该会话的全部消息
			messages = conversation.loadMoreMsgFromDB(conversation

			.getLastMessage().getMsgId(), conversation.getAllMsgCount());

			// The last message is appended only when the loaded list lacks it, so it appears
			// exactly once.
			if (!messages.contains(conversation.getLastMessage())) {
				messages.add(conversation.getLastMessage());
			}
		}
		ListSorter<EMMessage> listSorter = new ListSorter<EMMessage>();

		String userIdKey;
		// Messages are sorted by getMsgTime, newest first, so a lower index always means a newer
		// message.
		listSorter.sort(messages, "getMsgTime", "desc");

		for (int position = 0; position < messages.size(); position++) {
			boolean isRepeat = false;
			// For signStatus "0" the user id is read from operatorUserId, otherwise from userId.
			// The same rule is applied to each newer message, so both sides of the comparison use
			// the matching key.
			if ("0".equals(messages.get(position).getStringAttribute(
					"signStatus", ""))) {
				userIdKey = "operatorUserId";
			} else {
				userIdKey = "userId";
			}
			// A message is dropped when any newer message has the same user, so only each user's
			// latest message is kept. Example: users A, B, A in newest-first order give beans for
			// A at index 0 and for B. Two messages that both lack the attribute compare as equal
			// empty strings, so only the newest of them survives.
			for (int p = 0; p < position; p++) {
				String otherUserIdKey;

				if ("0".equals(messages.get(p).getStringAttribute("signStatus",
						""))) {
					otherUserIdKey = "operatorUserId";
				} else {
					otherUserIdKey = "userId";
				}

				if (messages
						.get(position)
						.getStringAttribute(userIdKey, "")
						.equals(messages.get(p).getStringAttribute(otherUserIdKey, ""))) {
					isRepeat = true;
					break;
				}
			}
			if (!isRepeat) {
				MsgSignFamilyBean msgSignFamilyBean = new MsgSignFamilyBean();

				msgSignFamilyBean.setUserName(messages.get(position)
						.getStringAttribute("userName", ""));
				msgSignFamilyBean.setUserId(messages.get(position)
						.getStringAttribute(userIdKey, ""));
				msgSignFamilyBean.setSignId(messages.get(position)
						.getStringAttribute("signId", ""));
				msgSignFamilyBean.setTotal(messages.get(position)
						.getStringAttribute("total", ""));
				msgSignFamilyBean.setMsgId(messages.get(position).getMsgId());
				msgSignFamilyBean.setUnread(messages.get(position).isUnread());
				// The message's millisecond time is turned into display text by
				// DateUtils.getTimestampString.
				msgSignFamilyBean.setMsgTime(DateUtils
						.getTimestampString(new Date(messages.get(position)
								.getMsgTime())));
				if (messages.get(position).isUnread()) {
					unReadMsgSignFamilyBeans.add(msgSignFamilyBean);
				} else {
					readMsgSignFamilyBeans.add(msgSignFamilyBean);
				}
			}
		}

		msgSignFamilyBeans.addAll(unReadMsgSignFamilyBeans);
		msgSignFamilyBeans.addAll(readMsgSignFamilyBeans);
		return msgSignFamilyBeans;

	}

	// 删除签约消息
	public void removeSignMessage(String msgId, int index) {

		// view must be a MsgSignListView here, and index is the item's position in that view's
		// list.
		view.start();
		EMChatManager.getInstance()
				.getConversation(AppConstants.SIGN_FAMILY_TYPE)
				.removeMessage(msgId);
		((MsgSignListView) view).removeItem(index);

		view.stop();

	}

	// 删除已解约的好友
	public void removeFriend(String friendId) {
		// Looks up the logged-in user's record for friendId; a DbException is printed and treated
		// as no record, and then nothing changes.
		DbUtils db = DbHelper.createDb(context);

		List<UserFriendRecord> userFriendRecords = null;
		UserFriendRecord userFriendRecord = null;
		try {
			userFriendRecords = db.findAll(Selector
					.from(UserFriendRecord.class)
					.where("USER_ID", "=",
							SysApplication.getInstance().getHxUsername())
					.and("FRIEND_ID", "=", friendId));
		} catch (DbException e2) {
			e2.printStackTrace();
		}

		// Only the first matching record is used.
		if (userFriendRecords != null && userFriendRecords.size() > 0) {
			userFriendRecord = userFriendRecords.get(0);
			// Commas are stripped to test whether anything other than the single entry "4" is
			// present. "4" or an empty value go to the delete branch, while "1,4,3" becomes "143"
			// and keeps the friend.
			String _diseases = userFriendRecord.getDisease().replace(",", "")
					.trim();

			if (!StringUtil.isEmpty(_diseases) && !"4".equals(_diseases)) {

				String[] diseases = userFriendRecord.getDisease().trim()
						.split(",");
				String disease = "";

				// The list is rebuilt without any "4" entries and joined with commas, with no
				// leading comma, so "1,4,3" becomes "1,3".
				for (int i = 0; i < diseases.length; i++) {
					if (!"4".equals(diseases[i])) {
						if (StringUtil.isEmpty(disease)) {
							disease += diseases[i];
						} else {
							disease += "," + diseases[i];
						}
					}
				}
				userFriendRecord.setDisease(disease);

				try {
					db.saveOrUpdate(userFriendRecord);

				} catch (DbException e) {
					e.printStackTrace();
				}

			} else {
				// Otherwise the friend is deleted through FriendService, and ToggleState and
				// OptionState events carrying true are posted for EventBus subscribers.
				List<String> userIds = new ArrayList<String>();

				userIds.add(friendId);

				FriendService friendService = new FriendService(context);

				friendService.deleteFriends(userIds, context);
				EventBus.getDefault().post(new ToggleState(true));

				EventBus.getDefault().post(new OptionState(true));

			}
		}

	}

	// 标记已读
	public void markMessagesRead(String couterUserId) {

		// Messages are loaded and sorted as in loadSignFamilyMessages, so the loop below sees the
		// newest message first.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(AppConstants.SIGN_FAMILY_TYPE);

		List<EMMessage> messages = new ArrayList<EMMessage>();

		if (conversation.getAllMsgCount() > 0) {
			// 从数据库加载该会话的全部消息
			messages = conversation.loadMoreMsgFromDB(conversation

			.getLastMessage().getMsgId(), conversation.getAllMsgCount());

			if (!messages.contains(conversation.getLastMessage())) {
				messages.add(conversation.getLastMessage());
			}
		}

		ListSorter<EMMessage> listSorter = new ListSorter<EMMessage>();

		listSorter.sort(messages, "getMsgTime", "desc");

		boolean isNewSign = false;

		for (EMMessage message : messages) {

			// The flag turns true only after the first pass, so the newest message is never marked
			// read. Every older message whose userId equals couterUserId is marked. Example:
			// M1(u1), M2(u1), M3(u2), newest first, with couterUserId u1 marks only M2.
			if (isNewSign) {
				// Only the userId attribute is compared here, never operatorUserId, and
				// couterUserId must be non-null because equals is called on it.
				if (couterUserId.equals(message
						.getStringAttribute("userId", ""))) {
					conversation.markMessageAsRead(message.getMsgId());
				}
			}

			isNewSign = true;

		}

	}
}
