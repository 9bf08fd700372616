/*
 * Feeds a ListView with one row per chat conversation and filters those rows by a search query.
 * getView fills each recycled row in one of two ways: as a system reminder row, when the
 * conversation id equals one of the AppConstants type constants, or as a group or one-to-one chat
 * row with a name, an avatar and a last-message summary. The filter rewrites the shared
 * conversations list in place. allConversations keeps an unfiltered snapshot, which
 * notifyDataSetChanged refreshes only when the change did not come from the filter. Through the
 * OnScrollListener callbacks the adapter records the visible window in onScroll, then starts or
 * cancels asynchronous avatar downloads as scrolling stops or starts.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.hx.utils.SmileUtils;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 联系人道,群组 Adapter
 */
public class ConversationListAdapter extends ArrayAdapter<EMConversation> implements OnScrollListener{

	/**
	 * Name worked out by the most recent one-to-one row that getView filled; it persists between
	 * calls and is also passed into message summaries, reminder rows included.
	 */
	private String displayName;
	/**
	 * The same list object handed to the ArrayAdapter superclass; the filter clears and refills it
	 * in place, so getCount and getItem see what the filter published.
	 */
	private List<EMConversation> conversations;
	/**
	 * Searched by tag in loadVisibleAvatars to find the avatar view of a given conversation.
	 */
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Separate copy of the unfiltered rows, returned for an empty query so that clearing the
	 * search restores every conversation.
	 */
	private List<EMConversation> allConversations;
	/** 联系人异步加载图片 */
	private ImageDownLoader imageLoader;
	/**
	 * Visible window last reported by onScroll, read when scrolling becomes idle.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * True until the first onScroll that reports visible rows, which loads avatars once without
	 * waiting for a scroll to end.
	 */
	private boolean firstLoad=true;
	private ConversationFilter filter;
	/**
	 * Set by publishResults just before its notifyDataSetChanged call, so that call does not
	 * overwrite the snapshot with filtered rows; reset after every notify.
	 */
	private boolean filterApplied;
	Activity activity;

	/**
	 * 联系人适配器
	 * 
	 * @param activity
	 * @param conversations
	 */
	public ConversationListAdapter(Activity activity, int textViewResourceId, List<EMConversation> conversations,final ListView listView) {
		// ArrayAdapter keeps the list it is given rather than a copy, so in-place changes to
		// conversations show up in getCount and getItem.
		super(activity, textViewResourceId, conversations);
		this.activity=activity;
		this.conversations=conversations;
		this.listView=listView;
		// Built as its own list, so later filtering of conversations leaves this snapshot intact.
		allConversations=new ArrayList<EMConversation>();
		allConversations.addAll(conversations);
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageDownLoader(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view; the holder kept in the tag means
		// findViewById runs once per built row, not on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hx_row_chat_history, parent, false);
		}
		ConversationListAdapter.ViewHolder holder = (ConversationListAdapter.ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ConversationListAdapter.ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.bpuMessageView = (TextView) convertView.findViewById(R.id.bpu_message);
			holder.bpdMessageView = (TextView) convertView.findViewById(R.id.bpd_message);
			holder.bpuView = (TextView) convertView.findViewById(R.id.bpu);
			holder.bpdView = (TextView) convertView.findViewById(R.id.bpd);
			holder.bpuUnitView = (TextView) convertView.findViewById(R.id.bpu_unit);
			holder.bpdUnitView = (TextView) convertView.findViewById(R.id.bpd_unit);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.statusView = convertView.findViewById(R.id.msg_state);
			holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		}
		// Alternating stripes: positions 0, 2, 4 get the plain drawable and 1, 3, 5 the grey one.
		if(position%2==0){
			holder.itemLayout.setBackgroundResource(R.drawable.hx_mm_listitem);
		}else{
			holder.itemLayout.setBackgroundResource(R.drawable.hx_mm_listitem_grey);
		}
		EMConversation conversation = getItem(position);
		String userName = conversation.getUserName();
		// Recycled rows may still carry pressure or glucose values and an avatar from another
		// conversation, so those views are blanked before this one is filled.
		clearViewHolder(holder);
		// 系统提醒类会话不走普通联系人/群组的显示逻辑
		boolean ordinaryRow=true;
		// Switching on a String throws NullPointerException when the user name is null. Each
		// matched case flips ordinaryRow to false, so only an id outside these constants reaches
		// the group/friend branch below.
		switch(userName){
		case AppConstants.JOIN_PATIENT_TYPE:
			ordinaryRow=!ordinaryRow;
			holder.nameView.setText(AppConstants.JOIN_PATIENT_LABEL);
			holder.avatarView.setImageResource(R.drawable.chat_remind_icon);
			holder.messageView.setText(SmileUtils.getSmiledText(getContext(),  getMessageSummary(conversation.getLastMessage(),getContext(),displayName)),
					BufferType.SPANNABLE);
			break;
		case AppConstants.JOIN_DOCTOR_TYPE:
			ordinaryRow=!ordinaryRow;
			holder.nameView.setText(AppConstants.JOIN_DOCTOR_LABEL);
			holder.avatarView.setImageResource(R.drawable.patients_icon);
			// The last message body is cast to TextMessageBody, so a reminder conversation ending
			// in another body type raises ClassCastException here.
			holder.messageView.setText(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
			break;
		case AppConstants.PATIENT_WARNING_TYPE:
			ordinaryRow=!ordinaryRow;
			holder.nameView.setText(AppConstants.PATIENT_WARNING_LABEL);
			holder.avatarView.setImageResource(R.drawable.chat_warn_icon);
			StringBuffer degreeSb=new StringBuffer();
			try {
				// A warning row fills the extra views from attributes of its last message:
				// monitorType "1" shows two values (BPU and BPD), each coloured by its own
				// indicator, and "2" shows a single value; any other type leaves them blank as
				// cleared above.
				if(conversation.getMsgCount()!=0){
					EMMessage message=conversation.getLastMessage();
					String type=message.getStringAttribute("monitorType");
					String state=message.getStringAttribute("name");
					if("1".equals(type)){
						String bpu=message.getStringAttribute("BPU");
						String bpuIndicator=message.getStringAttribute("BPUIndicator");
						int bpuColor=StringUtil.getIndicatorColor(activity, bpuIndicator);
						String bpdIndicator=message.getStringAttribute("BPDIndicator");
						String bpd=message.getStringAttribute("BPD");
						int bpdColor=StringUtil.getIndicatorColor(activity, bpdIndicator);
						holder.bpuMessageView.setTextColor(bpuColor);
						holder.bpdMessageView.setTextColor(bpdColor);
						holder.bpuMessageView.setText(bpu);
						holder.bpdMessageView.setText(bpd);
						holder.bpuView.setText("收缩压");
						holder.bpdView.setText("舒张压");
						holder.bpuUnitView.setText("mmHg");
						holder.bpdUnitView.setText("mmHg");
						holder.messageView.setText(state);
					}
					if("2".equals(type)){
						// The beforeDeal value wins; only when it is missing (the default-taking
						// call returns null) does the row use afterDeal with afterIndicator.
						String blood = message.getStringAttribute("beforeDeal", null);
						String indicator;
						if(blood!=null){
							indicator=message.getStringAttribute("beforeIndicator");
						}else{
							blood=message.getStringAttribute("afterDeal", null);
							indicator=message.getStringAttribute("afterIndicator");
						}
						int color=StringUtil.getIndicatorColor(getContext(), indicator);
						holder.bpuMessageView.setTextColor(color);
						holder.bpuMessageView.setText(blood);
						holder.bpuView.setText(" 最新血糖");
						holder.bpuUnitView.setText("mmol/L");
						holder.messageView.setText(state);
					}
				}
			} catch (EaseMobException e) {
				// When a read throws, views set before the failing read keep their values and the
				// rest stay as cleared.
				e.printStackTrace();
			}
			break;
		case AppConstants.SIGN_FAMILY_TYPE:
			ordinaryRow=!ordinaryRow;
			holder.nameView.setText(AppConstants.SIGN_FAMILY_LABEL);
			holder.avatarView.setImageResource(R.drawable.sign_icon);
			holder.messageView.setText(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
			break;
		case AppConstants.RESERVATION_TYPE:
			ordinaryRow=!ordinaryRow;
			holder.nameView.setText(AppConstants.RESERVATION_LABEL);
			holder.avatarView.setImageResource(R.drawable.appointment);
			holder.messageView.setText(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
			break;
		default:
			break;
		}
		if(ordinaryRow){
			EMGroup group = null;
			boolean isGroup = false;
			// Linear scan over every group EMGroupManager holds; a matching id makes this a group
			// row, otherwise the id is treated as a one-to-one contact.
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			for (EMGroup g : groups) {
				if (g.getGroupId().equals(userName)) {
					group = g;
					isGroup = true;
					break;
				}
			}
			if (isGroup) { // 群聊
				holder.avatarView.setImageResource(R.drawable.group_icon);
				// Falls back to the raw group id when the group has no nick.
				holder.nameView.setText(group.getNick() != null ? group.getNick() : userName);
			} else {
				// The local friend record supplies the sender-side display name and the sex that
				// is passed to the avatar loader.
				FriendService friendService=new FriendService(activity);
				UserFriendRecord friendRecord=friendService.findFriendRecord(userName, activity);
				// For a sent last message the name comes from the friend record, or the id when
				// there is none; for a received one it comes from the message's friendName
				// attribute, defaulting to the id.
				if (conversation.getLastMessage().direct == EMMessage.Direct.SEND) {
					// 聊天的最后一个消息是自己发送的
					displayName = friendRecord==null?userName:friendRecord.getFriendName();
				} else {
					// 聊天的最后一个消息是别人发送的
					displayName = conversation.getLastMessage().getStringAttribute("friendName", conversation.getUserName());
				}
				//设置对方名字
				holder.nameView.setText(displayName);
				//设置头像
				String sex=friendRecord==null||friendRecord.getSex()==null?"":friendRecord.getSex().toString();
				// Sex is "" when there is no record or no sex, so an unknown contact still gets an
				// avatar request. The tag set next lets loadVisibleAvatars find this ImageView by
				// user name.
				AvatarLoader.loadAvatar(activity, userName, holder.avatarView, sex);
			}
			//选项卡的头像标识
			holder.avatarView.setTag(userName);
		}
		// INVISIBLE rather than GONE keeps the badge's layout space when nothing is unread.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		// Reminder rows wrote their own message text above, so only ordinary rows get the generic
		// summary; time and the failure marker apply to every row that has messages. A
		// conversation with no messages skips this block.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			if(ordinaryRow){
				holder.messageView.setText(SmileUtils.getSmiledText(getContext(),  getMessageSummary(lastMessage,getContext(),displayName)),	BufferType.SPANNABLE);
			}
			holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			// The marker shows only when this side sent the last message and it ended in FAIL
			// status.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.statusView.setVisibility(View.VISIBLE);
			} else {
				holder.statusView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * friendName is used only in received location summaries; unknown types give an empty string.
	 */
	private String getMessageSummary(EMMessage message,Context con,String friendName) {
		String summary="";
		switch (message.getType()) {
			case LOCATION:
				if (message.direct == EMMessage.Direct.RECEIVE) {
					summary = String.format(getString(con, R.string.location_recv), friendName);
				} else {
					summary = getString(con, R.string.location_prefix);
				}
				break;
			case IMAGE:
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				summary = getString(con, R.string.picture);
				break;
			case TXT:
				// A text message flagged is_voice_call is shown as the voice_call label followed
				// by its text; any other text message shows the text itself.
				if(!message.getBooleanAttribute("is_voice_call", false)){
					summary = ((TextMessageBody) message.getBody()).getMessage();
				}else{
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					summary=getString(con, R.string.voice_call)+ txtBody.getMessage();
				}
				break;
			case VOICE:
				summary = getString(con, R.string.voice);
				break;
			case VIDEO:
				summary = getString(con, R.string.video);
				break;
			case FILE:
				summary = getString(con, R.string.file);
				break;
			default:
				System.err.println("error, unknow type");
				summary="";
				break;
		}
		return summary;
	}
	String getString(Context context, int resId){
		return context.getResources().getString(resId);
	}
	@Override
	public Filter getFilter() {
		// Created on the first request and reused afterwards, holding the list that was current at
		// that moment.
		if(filter == null) {
			filter = new ConversationFilter(conversations);
		}
		return filter;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Example: the host adds a conversation to conversations and calls this, so the snapshot
		// is rebuilt; when publishResults calls it with filterApplied true, the snapshot keeps the
		// unfiltered rows. Either way the flag is cleared for the next call.
		if(!filterApplied) {
			allConversations.clear();
			allConversations.addAll(conversations);
		}
		filterApplied = false;
	}
	/**
	 * 取相关记录
	 *
	 */
	private class ConversationFilter extends Filter {
		List<EMConversation> conversations=null;
		public ConversationFilter(List<EMConversation> conversations) {
			this.conversations=conversations;
		}
		@Override
		protected FilterResults performFiltering(CharSequence chars) {
			FilterResults results = new FilterResults();
			//fix NullPointException
			if(this.conversations==null){
				this.conversations=new ArrayList<EMConversation>();
			}
			// A null or empty query returns the snapshot list itself, bringing back every
			// conversation.
			if (chars == null || chars.length() == 0) {
				results.values = allConversations;
				results.count = allConversations.size();
			} else {
				List<EMConversation> conversations = new ArrayList<EMConversation>();
				// Every group whose name contains the query is checked. A conversation matched by
				// several rules is added more than once.
				for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
					// Group names are matched against the raw query, while the friend and label
					// searches below use StringUtil.normalize of it. Only conversations holding at
					// least one message are kept.
					if(group.getGroupName().contains(chars)){
						EMConversation conversation = EMChatManager.getInstance().getConversation(group.getGroupId());
						if (conversation.getAllMsgCount() > 0) {
							conversations.add(conversation);
						}
					}
				}
				FriendService friendService=new FriendService(activity);
				List<UserFriendRecord> friendRecords=friendService.searchFriendRecords(StringUtil.normalize(chars.toString()));
				if(friendRecords!=null){
					for (UserFriendRecord friendRecord : friendRecords) {
						EMConversation conversation = EMChatManager.getInstance().getConversation(friendRecord.getFriendId());
						if (conversation.getAllMsgCount() > 0) {
							conversations.add(conversation);
						}
					}
				}

				// A system conversation is added when its label contains the normalized query;
				// entries with an empty key are skipped.
				for(Map.Entry<String, String>entry:AppConstants.MESSAGE_TYPE_LABELS.entrySet()){
					if(!StringUtil.isEmpty(entry.getKey()) && entry.getValue().contains(StringUtil.normalize(chars.toString()))){
						EMConversation conversation = EMChatManager.getInstance().getConversation(entry.getKey());
						if(conversation.getAllMsgCount()>0){
							conversations.add(conversation);
						}
					}
				}
				results.values = conversations;
				results.count = conversations.size();
			}
			return results;
		}
		@Override
		protected void publishResults(CharSequence chars, FilterResults results) {
			// The adapter's rows are replaced in place by the result list.
			ConversationListAdapter.this.conversations.clear();
			ConversationListAdapter.this.conversations.addAll((List<EMConversation>) results.values);
			// With matches, filterApplied shields the snapshot during the following
			// notifyDataSetChanged; with none, the list is left empty and the views are
			// invalidated instead, so the snapshot is not touched.
			if (results.count > 0) {
				filterApplied = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
	// OnScrollListener
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops load visible avatars
		switch (scrollState) {
			// FLING and, through the default branch, TOUCH_SCROLL both cancel pending downloads;
			// IDLE loads avatars for the window last stored by onScroll.
			case OnScrollListener.SCROLL_STATE_FLING:
				cancelImageLoads();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				loadVisibleAvatars(firstVisibleItem, visibleItemCount);
				break;
			default:
				cancelImageLoads();
				break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// The first report with visible rows loads avatars at once, since no idle state arrives
		// until the user scrolls; firstLoad then stays false.
		if(visibleItemCount>0&&firstLoad){
			loadVisibleAvatars(this.firstVisibleItem, this.visibleItemCount);
			firstLoad=false;
		}
	}
	private void loadVisibleAvatars(int firstVisibleItem, int visibleItemCount) {
		// Covers positions firstVisibleItem through firstVisibleItem + visibleItemCount - 1. For
		// example, 3 and 4 give rows 3 to 6. Indexes at or past getCount are skipped.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (i < getCount()&&getItem(i)!=null) {
				String userName=getItem(i).getUserName();
				// Ids that have a non-empty entry in MESSAGE_TYPE_LABELS get no download. Other
				// ids get one, and its target ImageView is found through the user-name tag that
				// getView sets on ordinary rows.
				if(StringUtil.isEmpty(AppConstants.MESSAGE_TYPE_LABELS.get(userName))){
					//按头像标识找到对应的头像控件
					ImageView iv = (ImageView) listView.findViewWithTag(getItem(i).getUserName());
					//异步加载
					imageLoader.loadImage(ServerUrls.getFriendPicUrl(userName),getItem(i).getUserName(),
							new ConversationImageCallback(this, iv));
				}
			}
		}
	}
	/**
	 * Cancels every pending download in this adapter's loader, not only those for the current
	 * window.
	 */
	public void cancelImageLoads() {
		imageLoader.cancelAll();
	}
	/**
	 * Cached child views of one row, stored as its tag; the bpu/bpd views are filled only for
	 * warning rows.
	 */
	private static class ViewHolder {
		TextView nameView;
		TextView unreadView;
		TextView messageView;
		TextView timeView;
		ImageView avatarView;
		View statusView;
		RelativeLayout itemLayout;
		TextView bpuMessageView;
		TextView bpdMessageView;
		TextView bpuView;
		TextView bpdView;
		TextView bpuUnitView;
		TextView bpdUnitView;
	}
	private void clearViewHolder(ViewHolder holder){
		holder.bpuMessageView.setText("");
		holder.bpdMessageView.setText("");
		holder.bpuView.setText("");
		holder.bpdView.setText("");
		holder.bpuUnitView.setText("");
		holder.bpdUnitView.setText("");
		// Clearing the bitmap keeps a recycled row from showing the previous avatar until its own
		// arrives.
		holder.avatarView.setImageBitmap(null);
	}
	public List<EMConversation> getConversations() {
		return conversations;
	}
	/**
	 * Replaces only this field: the superclass keeps the list it was constructed with, while
	 * publishResults and getConversations use the new one.
	 */
	public void setConversations(List<EMConversation> conversations) {
		this.conversations = conversations;
	}
}
