/*
 * Shows the home tab's list of chat conversations, newest first, and keeps it up to date.
 * onCreateView inflates the view once and reuses it, and onActivityCreated wires up the list,
 * adapter, search box and context menu. refreshConversations posts a ConversationRefreshTask,
 * which reloads the shared conversations list through loadConversations; that drops empty
 * conversations and sorts by last-message time with ConversationTimeComparator. EventBus events
 * reload the list or swap in a contact's avatar, and onResume shows or hides a network-error
 * banner. The helper classes in this package read the package-private fields conversations,
 * conversationAdapter and logTag.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.hx.adapter.ConversationListAdapter;
import com.fenvenix.shortcake_sf_doctor.util.NetworkUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 首页消息界面
 *
 */
public class ChatAllHistoryFragment extends Fragment {
	String logTag = ChatAllHistoryFragment.class.getSimpleName();
	private InputMethodManager inputMethod;
	private Activity activity;
	private ListView conversationList;
    ConversationListAdapter conversationAdapter;
	private EditText searchEdit;

    /**
     * Filled in place and given to the adapter, so ConversationRefreshTask clears and refills this
     * same instance rather than replacing it.
     */
    List<EMConversation> conversations = new ArrayList<EMConversation>();

	public RelativeLayout errorLayout;
	public TextView errorText;

	/**
	 * Last value passed to onHiddenChanged; onResume skips the reload while the fragment is
	 * hidden.
	 */
	private boolean hidden;
	private View rootView;

	private TextView titleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.activity = this.getActivity();
		// A reused root view may still be attached to the previous container, and a view can have
		// only one parent, so it is detached before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.main_msg, container, false);

			initTitleBar();

			// Registration happens only on the first inflate, so repeated onCreateView calls never
			// register the same instance twice; onDestroy unregisters it.
			EventBus.getDefault().register(this);
		}

        return rootView;
	}

	private void initTitleBar() {
		rootView.findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
		titleText = (TextView) rootView.findViewById(R.id.common_title);
		titleText.setText(R.string.app_name);
	}

	/**
	 * Runs on the main thread for each ItemInfo posted to EventBus. It updates the avatar of every
	 * row whose user name matches the item title once each "_d" is removed from both; for example,
	 * "abc_d" and "abc" both become "abc". The ImageView is found by a tag equal to the
	 * conversation's unaltered user name. When no view carries that tag the row is skipped, and a
	 * null icon falls back to the nophoto drawable.
	 */
	public void onEventMainThread(CommonModels.ItemInfo itemInfo){
		// Returns early until onActivityCreated has built the list and set its adapter.
		if(conversationList == null
				|| conversationList.getAdapter() == null
				)
			return;

		// 先遍历ListView的Item
		for (int i = 0; i < conversationList.getAdapter().getCount(); i++) {
			EMConversation conversation = (EMConversation) conversationList.getItemAtPosition(i);
            String toEmName = conversation.getUserName().replace("_d","");
            String fromEmName = itemInfo.getTitle().replace("_d","");
			if (toEmName.equals(fromEmName)) {
				// 得到user_icon ImageView控件
				ImageView iv = ((ImageView) conversationList.findViewWithTag(conversation.getUserName()));

				if (iv != null) {
					if (itemInfo.getIcon() != null)
						iv.setImageBitmap(itemInfo.getIcon());
					else
						iv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nophoto));
				}
			}
		}
	}


	/**
	 * Only an enabled toggle triggers a reload; a disabled one is ignored.
	 */
	public void onEventMainThread(CommonModels.ToggleState toggleState){
		if(toggleState.enabled){
			refreshConversations();
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict, written by onSaveInstanceState, setup stops
		// here and leaves the list, adapter, banner and search box unset.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
    		return;

		inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		errorLayout = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		errorText = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);
		// Initial load; later reloads go through ConversationRefreshTask.
		conversations.addAll(loadConversations());

        conversationList = (ListView) getView().findViewById(R.id.maintab_msg_list);
        conversationAdapter = new ConversationListAdapter(getActivity(),1,conversations,conversationList);
        conversationList.setAdapter(conversationAdapter);
        conversationList.setOnItemClickListener(new ConversationClickListener(this));

		// Long-pressing a row opens the delete_message menu built in onCreateContextMenu.
		registerForContextMenu(conversationList);
		conversationList.setOnTouchListener(new HideKeyboardTouchListener(this));
		conversationList.setOnScrollListener(conversationAdapter);

		// 搜索
		searchEdit = (EditText) getView().findViewById(R.id.msg_search_clearEditText);
		searchEdit.setHint(getResources().getString(R.string.search));
		// Each text change is passed to the adapter's filter by SearchTextWatcher.
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	void hideKeyboard() {
		// Hides the soft keyboard only when the window's soft-input mode is not already the hidden
		// state and some view has focus, because the window token comes from the focused view.
		if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethod.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// delete_message sets both flags and delete_conversation sets only delete, so true or
		// false, respectively, is passed as the third argument of deleteConversation.
		boolean deleteMessage = false;
		boolean delete = false;
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
			delete = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
			delete = true;
		}
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Context-menu positions count list header views, so the header count is subtracted to get
		// the adapter index; with one header, row position 3 maps to item 2.
		EMConversation tobeDeleteCons = conversationAdapter.getItem(contextMenuInfo.position - conversationList.getHeaderViewsCount());
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
        conversationAdapter.remove(tobeDeleteCons);
        conversationAdapter.notifyDataSetChanged();
		// 更新消息未读数
		((MainActivity) getActivity()).updateUnreadCount();
		if (!delete) {
			return super.onContextItemSelected(item);
		}
		return true;
	}

	public void refreshConversations() {
		// activity is set in onCreateView, so calls made before the first view exists do nothing;
		// the reload is posted to the UI thread because it changes the adapter's data.
		if(activity!=null)
        	activity.runOnUiThread(new ConversationRefreshTask(this));
	}

	/**
	 * 获取所有会话
	 */
	public final List<EMConversation> loadConversations() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		List<Pair<Long,EMConversation>> sortList = new ArrayList<Pair<Long,EMConversation>>();
		// Iterating under the Hashtable's own lock keeps its other synchronized operations out
		// while the values are read. Each non-empty conversation is paired with its last message's
		// time, which is the sort key.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations with no messages are left out of the result.
				if (conversation.getAllMessages().size() != 0)
					sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
			}
		}
		// If sorting throws, the exception is printed and the list keeps the table's iteration
		// order.
		try {
			sortByTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The pairs are unwrapped so the result holds only conversations in sorted order; for
		// example, last-message times 100, 300 and 200 come back as 300, 200, 100.
		List<EMConversation> list = new ArrayList<EMConversation>();

		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * Builds a MsgPushHandler tied to this fragment; its onSuccess acts only on request code 1.
	 */
	private HttpHandler newSyncHandler(int requestCode){
        HttpHandler handler = new MsgPushHandler(ChatAllHistoryFragment.this,getActivity());
		handler.setRequestCode(requestCode);
		return handler;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortByTime(List<Pair<Long, EMConversation>> sortList) {
		Collections.sort(sortList, new ConversationTimeComparator(this));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored for onResume; becoming visible reloads the list at once.
		this.hidden = hidden;
		if (!hidden) {
			refreshConversations();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the reload while the fragment is hidden or while MainActivity reports a conflict.
		if (!hidden && !((MainActivity)getActivity()).isConflict) {
			refreshConversations();
		}
		//初始化网络监控，设置网络显示状态
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			String unkownErrorInfo = this.getResources().getString(R.string.the_current_network);
            Toast.makeText(getActivity(), unkownErrorInfo, Toast.LENGTH_LONG).show();
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(unkownErrorInfo);
		}else {
			errorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// isConflict takes precedence over account_removed, so at most one key is written;
		// onActivityCreated reads only isConflict.
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).isAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}

	public ConversationListAdapter getAdapter() {
		return conversationAdapter;
	}

	public void setAdapter(ConversationListAdapter adapter) {
		this.conversationAdapter = adapter;
	}


}
