/*
 * Talks to the cloud user service. login posts the credentials through xUtils HttpUtils and hands
 * the answer to LoginCallBack. activate posts through HttpSender with the caller's HttpHandler
 * under request type 1. Both send their parameters as a single JSON object in a form field named
 * "content".
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.content.Context;

import com.fenvenix.shortcake_sf_doctor.ResultView;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpFormRequest;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpSender;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.ResponseType;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.httpclient.NameValuePair;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录云服务与用户激活
 */
public class LoginService {

	Context context;

	public LoginService(Context context) {
		this.context = context;
	}

	/**
	 * 登录: LoginCallBack stores the identity and logs in to the chat server.
	 */
	public void login(String userName, String password, ResultView listener) {
		// The map becomes JSON such as {"loginName":…,"password":…,"terminal":"doctor"}, with key
		// order set by the HashMap.
		Map<String, String> param = new HashMap<>();
		param.put("loginName", userName);
		param.put("password", password);
		// Fixed to "doctor", marking this client's logins.
		param.put("terminal", "doctor");
		RequestParams params = new RequestParams();
		// The JSON goes as a form body parameter, not in the URL.
		params.addBodyParameter("content", new Gson().toJson(param));
		new HttpUtils(AppConstants.TIMEOUT_MS).send(HttpRequest.HttpMethod.POST,
				ServerUrls.getBaseUrl() + "/sample-web-external/user/login.do", params,
				new LoginCallBack(this, listener, userName, password));
	}

	/**
	 * 用户激活
	 * @param phoneNum   手机号
	 * @param identityNo 身份证号
	 * @param password   新密码
	 */
	public void activate(String phoneNum, String identityNo, String password, HttpHandler handler) {
		Map<String, String> param = new HashMap<>();
		param.put("phoneNum", phoneNum);
		param.put("identityNo", identityNo);
		param.put("password", password);

		// The answer is read as bytes; the handler turns it into text.
		HttpFormRequest http_request = new HttpFormRequest(ResponseType.BYTES);
		http_request.setMethod("POST");
		NameValuePair[] params = {
				new NameValuePair("content", new Gson().toJson(param))
		};
		http_request.setCharset("utf-8");
		http_request.setParams(params);
		http_request.setUrl(ServerUrls.getBaseUrl() + "/sample-web-external/user/activate.do");

		// Set on the caller's handler before sending, so its answer is reported as type 1.
		handler.setRequestType(1);
		new HttpSender(handler).send(http_request, "", "", false);
	}
}
