/*
 * Front end for the current user's account calls: logout, loading and updating the profile,
 * changing the password and resetting the login name, plus reading and updating single columns of
 * the cached user row. Requests go out in two ways. One is xUtils HttpUtils with RequestCallBack
 * classes, the other the project's HttpSender with HttpHandler subclasses, and most calls send
 * their parameters as one JSON string under the content key. The callbacks reach back into this
 * object for the Activity, used as the database and UI context, and for userId.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.ResultCallback;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;
import com.fenvenix.shortcake_sf_doctor.model.request.UserInfoUpdateRequest;
import com.fenvenix.shortcake_sf_doctor.ui.user.TelUpdateContract;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpFormRequest;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpSender;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.ResponseType;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class UserInfoService {
    
	private String TAG = "UserInfoService";
	
	Activity activity;

	private HttpUtils httpUtils;

    private HttpHandler httpHandler;

	/**
	 * userId is read from the application once, when the service is built, so an existing instance
	 * does not see a later change of signed-in user.
	 */
	String userId = SysApplication.getInstance().getHxUsername();

	public UserInfoService(Activity activity){
		this.activity = activity;
        httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
        // This shared handler is used only by logout. The other HttpSender calls take a handler
        // from the caller.
        httpHandler = new LogoutHandler(this, activity);
	}
	/**
	 * 退出系统
	 */	
	public void logout(){
		HttpFormRequest http_request=new HttpFormRequest(ResponseType.BYTES);
        NameValuePair[] params={new NameValuePair("userId",userId)};
		http_request.setCharset("utf-8");
		http_request.setParams(params);
		http_request.setUrl(ServerUrls.getBaseUrl() + "/sample-web-external/user/logout.do");
        // Request code 1 is what LogoutHandler matches to start the chat logout when the server
        // reply arrives.
        httpHandler.setRequestType(1);
		new HttpSender(httpHandler).send(http_request, "","", false);
	}
	
	/**
	 * 取得用户信息
	 */
	public void loadUserInfo(ResultCallback callback, Context context){
        // terminal is the only field in the content JSON. The account is chosen by userId in the
        // URL path, e.g. .../user/<userId>.do.
        Map<String, String> param = new HashMap<>();
        param.put("terminal", "doctor");
        String json = new Gson().toJson(param);
        Log.d(TAG, "取得用户基本信息:" + json);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("content", json);
        httpUtils.send(HttpRequest.HttpMethod.GET, ServerUrls.getBaseUrl() + "/sample-web-external/user/" + userId + ".do", params,
                new UserInfoCallBack(this, context, callback));
	}

	/**
	 * 修改密码
	 * @param userId    用户ID
	 * @param loginName 用户登陆账号
	 * @param new_pwd   用户输入的新密码
	 */
	public void changePassword(String userId, String loginName, String new_pwd, HttpHandler handler){
		// Here the userId parameter, not the field, selects the account in the URL.
		String url = ServerUrls.getBaseUrl() + "/sample-web-external/user/" + userId + "/password.do";
        Map<String, String> param = new HashMap<>();
        param.put("terminal", "doctor");
        param.put("phoneNum", loginName);
        param.put("password", new_pwd);
        String json = new Gson().toJson(param);
        // Only the user id is logged; the JSON holding the new password is not.
        Log.d(TAG, "密码修改:" + userId);

        HttpFormRequest http_request = new HttpFormRequest(ResponseType.BYTES);
        http_request.setMethod("POST");
        NameValuePair[] params = {
                new NameValuePair("content", json)
        };
        http_request.setCharset("utf-8");
        http_request.setParams(params);
        http_request.setUrl(url);

        // Sets code 1 on the caller's handler, so that handler must treat code 1 as this call's
        // reply.
        handler.setRequestType(1);
        new HttpSender(handler).send(http_request, "","", false);
	}

	/**
	 * 根据用户ID，取得当前用户信息
	 * @param userId 用户ID
	 */
	public UserInfo findUserInfo(String userId){
		UserInfo userInfo = null;
		// Returns null both when no row has that id and when the query throws.
		DbUtils db = DbHelper.createDb(this.getActivity());
        try {
			userInfo = db.findById(UserInfo.class, userId);
		} catch (DbException e) {
			e.printStackTrace();
		}
        return userInfo;
	}
	
	/**
	 * 根据数据库中字段类型，修改对应字段的内容
	 * @param column     字段名
	 * @param new_value  需要设定的新值
	 * @param type       字段类型
	 * @param table_name 表名
	 */
	public void updateUserField(String column, String new_value, String type, String table_name) {
		String sql = "";
		// String and int columns build the same placeholder statement, because the value is bound
		// in either case.
		if("String".equals(type)){
			sql = "update " + table_name + " set " + column + "=? where USER_ID=?";
		}
		if("int".equals(type)){
			sql = "update " + table_name + " set " + column + "=? where USER_ID=?";
		}
		DbUtils db = DbHelper.createDb(this.getActivity());
		try {
			SqlInfo sqlInfo = new SqlInfo(sql);
			// the new value is bound as a parameter instead of being put into the SQL text
			if (!"".equals(sql)) {
				sqlInfo.addBindArg(new_value);
			}
			// The row is always chosen by the service's userId field, not by a parameter.
			sqlInfo.addBindArg(userId);
			db.execNonQuery(sqlInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传用户信息
	 */
	public void updateUserInfo(Map<String, String> needUpdateFiled, HttpHandler httpHandler) {
		UserInfoUpdateRequest userInfoUpdateRequest = new UserInfoUpdateRequest();
		// The map entries are copied onto the request's fields by key before terminal is set to
		// doctor, so any terminal entry in the map is overwritten.
		JsonUtil.populateFromMap(userInfoUpdateRequest, needUpdateFiled);
        userInfoUpdateRequest.setTerminal("doctor");


        // Same path as loadUserInfo, but sent as a form POST with the request JSON in content.
        String url = ServerUrls.getBaseUrl() + "/sample-web-external/user/" + userId + ".do";

 		HttpFormRequest http_request=new HttpFormRequest(ResponseType.BYTES);
        http_request.setMethod("POST");
        NameValuePair[] params = {
                new NameValuePair("content", JsonUtil.toJson(userInfoUpdateRequest))
        };
		http_request.setCharset("utf-8");
		http_request.setParams(params);
		http_request.setUrl(url);

		// No request code is set here, so the handler keeps whatever code it already had.
		new HttpSender(httpHandler).send(http_request, "","", false);
	}
	
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}


	/**
	 * 重置登陆名（电话号码）
	 * @param loginName  登陆名（电话号码）
	 * @param imie       手机IMIE
	 * @param verifyCode 从服务器获取到的验证码
	 * @param callback   返回值回调
	 */
	public void resetLoginName(String loginName, String imie, String verifyCode, TelUpdateContract.TelUpdateView callback){
        // The device id, verification code and new phone number go as one JSON string in the
        // content query parameter of a POST.
        Map<String, String> param = new HashMap<>();
        param.put("IMEI", imie);
        param.put("verificationCode", verifyCode);
        param.put("phoneNum", loginName);
        String json = new Gson().toJson(param);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("content", json);
		// The account is chosen by the service's userId. The reply goes to ResetLoginNameCallBack,
		// which writes loginName into the cached row on success.
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrls.getBaseUrl() + "/sample-web-external/user/resetLoginName/" + userId + ".do", params,
                new ResetLoginNameCallBack(this, callback, loginName));
	}
	
}
