/*
 * Handles the HTTP response of the cloud-service login and, when it is accepted, starts the
 * chat-server login. onStart shows progress, and an HTTP failure shows the get_failed_please_check
 * string. A body that does not parse, or one whose resultType is not 1, shows an error; otherwise
 * the login data is stored on SysApplication and ChatLoginCallBack receives the chat result.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.ResultView;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;
import com.fenvenix.shortcake_sf_doctor.viewbean.LoginResultInfo;

import org.json.JSONObject;

/**
 * 登录云服务后续处理
 * 
 */
class LoginCallBack extends RequestCallBack<String> {
	final LoginService service;
	private final ResultView listener;
	private final String userName;
	private final String password;

	LoginCallBack(LoginService service, ResultView listener, String userName,
			String password) {
		this.service = service;
		this.listener = listener;
		this.userName = userName;
		this.password = password;
	}
	@Override
	public void onStart() {
		listener.showProgress();
	}
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		listener.showError(this.service.context.getString(R.string.get_failed_please_check));
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		JSONObject json = HttpResponseParser.parse(arg0.result);
		try {
			if (json == null) {
				listener.showError("登录失败！");
			} else if (json.getInt("resultType")!=1) {
				listener.showError(json.getString("message"));
			} else {
				Log.d("LoginService", "云服务登录成功:" + json.getString("result"));
				LoginResultInfo loginResultInfo=JsonUtil.fromJson(json.getString("result"), LoginResultInfo.class);
				// 环信登陆
				String uName = loginResultInfo.getUserId();
				SysApplication.getInstance().setHxUsername(uName);
				SysApplication.getInstance().setHxNickname(this.userName);
				SysApplication.getInstance().setHxToken(this.password);
				// The server's user name is stored as the avatar, and ChatLoginCallBack later
				// sends it as the chat nickname.
				SysApplication.getInstance().setHxAvatar(loginResultInfo.getUserName());

				EMChatManager.getInstance().login(uName,
						this.password,
						new ChatLoginCallBack(this, listener));
			}
		} catch (Exception e) {
			// 云服务登录失败，退出环信
			new UserInfoService((Activity) this.service.context).logout();
			// Reached when the JSON lacks resultType, message or result, or when the result does
			// not map to LoginResultInfo; the user is logged out before the toast shows.
			Toast.makeText(this.service.context, R.string.Login_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
