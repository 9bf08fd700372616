/*
 * Finishes login on the chat server after LoginCallBack has accepted the cloud login. Error code
 * -1005 shows a wrong-credentials message and any other code a generic chat-login failure, and
 * both paths then log out through UserInfoService. On success the two load-completed preference
 * flags are reset so that doctor and patient data load again, stored conversations are loaded, and
 * the progress display is hidden.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.fenvenix.shortcake_sf_doctor.ResultView;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;

class ChatLoginCallBack implements EMCallBack {
	final LoginCallBack parent;
	private final ResultView listener;

	ChatLoginCallBack(LoginCallBack parent,
			ResultView listener) {
		this.parent = parent;
		this.listener = listener;
	}

	@Override
	public void onError(int code, String message) {
		Looper.prepare();
		switch (code) {
		case -1005:
			listener.showError("用户名或密码错误");
			break;
		default:
			listener.showError("聊天服务器登陆失败");
			break;
		}
		// 环信登录失败，退出
		new UserInfoService((Activity) this.parent.service.context).logout();
	}

	@Override
	public void onProgress(int result, String arg1) {
	}

	@Override
	public void onSuccess() {
		Looper.prepare();
		// 标记重新加载
		PreferenceUtil.put(this.parent.service.context,
				"doctorsLoadCompleted", false);
		PreferenceUtil.put(this.parent.service.context,
				"patientsLoadCompleted", false);

		// 消除消息不显示病人姓名
		EMChatManager.getInstance().loadAllConversations();
		// 更新当前用户昵称
		if (!EMChatManager.getInstance().updateCurrentUserNick(SysApplication.getInstance().getHxAvatar())) {
			Log.e("LoginActivity", "更新nickname失败！");
		}
		listener.hideProgress();
	}
}
