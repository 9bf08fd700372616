/*
 * Builds a focusable popup menu from manage_menu_pop with two entries. Each entry's click listener
 * reports an item id to the MenuListener and dismisses the popup, and a touch listener dismisses
 * it when a tap lifts above the menu panel. The width is half the screen width plus 50 pixels, so
 * a display 1440 wide gives 770; the height wraps the content.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenvenix.shortcake_sf_doctor.R;

/**
 * 
 * 咨询PopupWindow 弹出菜单
 *   
 */
public class ManageMenuPopup extends PopupWindow {

	View contentView;

	private LinearLayout groupChatLayout;

	private LinearLayout addFriendLayout;

	/**
	 * Must be set through setListener before an entry is tapped, because the click listeners call
	 * it directly.
	 */
	MenuListener listener = null;

	public ManageMenuPopup(Activity activity) {
		super(activity);
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		contentView = inflater.inflate(R.layout.manage_menu_pop, null);
		// 加载弹出框的布局
		setContentView(contentView);
		// 设置宽高
		setWidth((w / 2) + 50);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.mystyle);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		contentView.setOnTouchListener(new MenuTouchListener(this));
		// 创建群聊
		groupChatLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_group_chat);
		groupChatLayout
				.setOnClickListener(new MenuGroupChatClickListener(this));
		// 添加好友
		addFriendLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_add_friend);
		addFriendLayout.setOnClickListener(new MenuAddFriendClickListener(this));
	}


	public void setListener(MenuListener listener) {
		this.listener = listener;
	}

	public interface MenuListener {
		public void onMenuItemSelected(int itemId);
	}
}
