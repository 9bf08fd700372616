/*
 * Hosts the four tabs in a ViewPager, with a row of tab labels that both select pages and mark the
 * selected one in blue. It keeps the unread badge on the messages tab current and listens to the
 * chat SDK for connection changes, group changes and new messages, posting each reaction to the UI
 * thread. When the server reports the account logged in elsewhere or removed, it logs out and
 * shows a dialog that cannot be cancelled. The title bar's right icon opens the messages filter
 * menu or the consult menu, depending on the current page.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseFragmentActivity;
import com.fenvenix.shortcake_sf_doctor.hx.activity.NewGroupActivity;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;
import com.fenvenix.shortcake_sf_doctor.ui.manage.ManageMenuPopup;
import com.fenvenix.shortcake_sf_doctor.ui.msg.MsgMenuHelper;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

import java.util.Timer;

/**
 * 主界面: four tabs (messages, patients, consult, me), the unread badge, the chat connection,
 * group and new-message listeners, and the sign-out dialogs.
 */
public class MainActivity extends BaseFragmentActivity implements EMEventListener, View.OnClickListener,
		ViewPager.OnPageChangeListener, ManageMenuPopup.MenuListener {

	/** Set while the "logged in elsewhere" dialog is up; the messages tab skips refreshes then. */
	public boolean isConflict = false;
	/**
	 * Set by showRemovedDialog. While it or isConflict is set, onResume leaves the badge alone.
	 */
	private boolean isCurrentAccountRemoved = false;
	/** Set by the first back press and cleared by MainResetFlagTask two seconds later. */
	static boolean backPressed = false;

	AlertDialog conflictDialog;
	AlertDialog removedDialog;
	ConfirmDialog addFriendDialog;

	/** The tabs' pager adapter; getChatFragment() gives the messages tab. */
	public MainTabsAdapter tabsAdapter;
	private ViewPager viewPager;
	private TextView[] tabViews;
	private TextView unreadLabel;
	private MsgMenuHelper msgMenuHelper;
	private ConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Label order matches page order in MainTabsAdapter: index i of this array is page i,
		// which onClick and onPageSelected rely on.
		tabViews = new TextView[] { (TextView) findViewById(R.id.tv_product), (TextView) findViewById(R.id.tv_analyse),
				(TextView) findViewById(R.id.tv_circle), (TextView) findViewById(R.id.tv_me) };
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		// The rows of the messages list have the same id, so the badge is looked up in its own tab.
		unreadLabel = (TextView) findViewById(R.id.frame_message).findViewById(R.id.unread_msg_number);

		// The title bars' right icons are wired as each tab's view is made.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new MainTitleCallbacks(this), false);
		tabsAdapter = new MainTabsAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.vp_main_tabs);
		// All four tabs stay created, so the messages tab's title bar is always the first in the window.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(tabsAdapter);
		viewPager.addOnPageChangeListener(this);
		// The listener is not called for the initial page, so the first label is colored here by
		// hand.
		onPageSelected(0);

		msgMenuHelper = new MsgMenuHelper(this);

		// Kept in a field so onDestroy can remove this same instance.
		connectionListener = new ConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMGroupManager.getInstance().addGroupChangeListener(new GroupChangeHandler(this));
		EMChatManager.getInstance().registerEventListener(this);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a conflict or removal the session is gone, so the badge is not refreshed.
		if (!isConflict && !isCurrentAccountRemoved) {
			updateUnreadCount();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EMChatManager.getInstance().unregisterEventListener(this);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		SysApplication.getInstance().removeActivity(this);
	}

	/**
	 * 新消息: a patient_warning notice is stored in the local warnings table first, then the badge
	 * and the conversation list are refreshed on the UI thread.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			EMMessage message = (EMMessage) event.getData();
			// Warnings are recognised by sender, as messages from the PATIENT_WARNING_TYPE
			// account, and are saved before the refresh is posted.
			if (AppConstants.PATIENT_WARNING_TYPE.equals(message.getFrom())) {
				new MessageService(this).saveAbnormalWarning(message, this);
			}
			// The badge and list are views, so their refresh is posted to the UI thread rather
			// than run in the SDK callback.
			runOnUiThread(new MainRefreshTask(this));
		}
	}

	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadCount() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		// Example: 3 unread messages show "3", while 0 hides the badge. INVISIBLE keeps its place
		// in the layout.
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	/**
	 * 帐号在别处登录
	 */
	void showConflictDialog() {
		// The flag is set before logout so the messages tab stops refreshing at once.
		isConflict = true;
		SysApplication.getInstance().logout(null);
		// A finishing activity gets no dialog, though the logout has already happened either way.
		if (!isFinishing()) {
			// Not cancellable, so the only way out is OK, which MainLogoutDialogListener handles.
			conflictDialog = new AlertDialog.Builder(this).setTitle(R.string.Logoff_notification)
					.setMessage(R.string.connect_conflict)
					.setPositiveButton(R.string.ok, new MainLogoutDialogListener(this))
					.setCancelable(false).create();
			conflictDialog.show();
		}
	}

	/**
	 * 帐号被移除
	 */
	void showRemovedDialog() {
		// Same flow as showConflictDialog, but it sets the removed flag, and OK goes to
		// MainKickDialogListener.
		isCurrentAccountRemoved = true;
		SysApplication.getInstance().logout(null);
		if (!isFinishing()) {
			removedDialog = new AlertDialog.Builder(this).setTitle(R.string.Remove_the_notification)
					.setMessage(R.string.em_user_remove)
					.setPositiveButton(R.string.ok, new MainKickDialogListener(this))
					.setCancelable(false).create();
			removedDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within two seconds exit. The first press sets the static flag and schedules
		// MainResetFlagTask on a Timer thread, and a second press before that task runs finishes
		// the activity. Example: presses at 0 s and 1.5 s finish, while presses at 0 s and 2.5 s
		// only show the toast twice.
		if (backPressed) {
			finish();
		} else {
			backPressed = true;
			Toast.makeText(this, R.string.back_exit_tips, Toast.LENGTH_SHORT).show();
			new Timer().schedule(new MainResetFlagTask(this), 2000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_product:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_analyse:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_circle:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_me:
			viewPager.setCurrentItem(3);
			break;
		case R.id.common_iv_right:
			// 消息筛选 on the messages tab, 群聊/添加好友 on the consult tab
			if (viewPager.getCurrentItem() == 0) {
				// The menu is handed the messages tab's current conversation list.
				msgMenuHelper.showMenu(tabsAdapter.getChatFragment().loadConversations());
			} else {
				ManageMenuPopup popup = new ManageMenuPopup(this);
				popup.setListener(this);
				popup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 5, 105);
			}
			break;
		}
	}

	/**
	 * 咨询菜单: 1 创建群聊, 2 添加好友 (asks for the user name).
	 */
	@Override
	public void onMenuItemSelected(int itemId) {
		switch (itemId) {
		case 1:
			startActivity(new Intent(this, NewGroupActivity.class));
			break;
		case 2:
			// Kept in a field because MainAddFriendListener reads the typed name and dismisses the
			// dialog through the activity.
			addFriendDialog = new ConfirmDialog(this, getString(R.string.add_friend),
					getString(R.string.Please_enter_a_username), "确认", "取消");
			addFriendDialog.setInputVisible(true);
			addFriendDialog.setListener(new MainAddFriendListener(this));
			addFriendDialog.show();
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Example: position 2 colors the consult label blue and the other three with the normal
		// color.
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(getResources().getColor(
					i == position ? R.color.common_botton_bar_blue : R.color.bottom_text_color_normal));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 聊天服务器连接监听
	 */
	static class ConnectionListener implements EMConnectionListener {
		final MainActivity activity;

		ConnectionListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnected() {
			// SDK callbacks come off the UI thread, so both handlers post a task. onDisconnected
			// passes the error code on unchanged.
			activity.runOnUiThread(new ChatHideErrorTask(this));
		}

		@Override
		public void onDisconnected(int error) {
			activity.runOnUiThread(new MainErrorCodeTask(this, error));
		}
	}

	/**
	 * 群组变动监听
	 */
	static class GroupChangeHandler implements GroupChangeListener {
		final MainActivity activity;

		GroupChangeHandler(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			// An invitation posts MainGroupRefreshTask, while removal and group destruction below
			// post MainGroupRefreshSafeTask.
			activity.runOnUiThread(new MainGroupRefreshTask(this));
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			activity.runOnUiThread(new MainGroupRefreshSafeTask(this));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			activity.runOnUiThread(new MainGroupRefreshSafeTask(this));
		}
	}
}
