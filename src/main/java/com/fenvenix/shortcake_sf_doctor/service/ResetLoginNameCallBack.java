/*
 * Handles the reply to a login-name (phone number) reset and reports to the TelUpdateView: start
 * before the request, then at most one success or failure call. On success it writes the new
 * number into the cached user row's MOBILE_PHONE column and sets it as the application's chat
 * nickname, both before the view is told.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.ui.user.TelUpdateContract;
import com.fenvenix.shortcake_sf_doctor.util.ActionResult;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

class ResetLoginNameCallBack extends RequestCallBack<String> {

    final UserInfoService service;
    private final TelUpdateContract.TelUpdateView callback;
    private final String loginName;

    ResetLoginNameCallBack(UserInfoService service, TelUpdateContract.TelUpdateView callback, String loginName) {
        this.service = service;
        this.callback = callback;
        this.loginName = loginName;
    }

    @Override
    public void onStart() {
        callback.start();
        super.onStart();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Any transport error is reported with a fixed network hint, and the library's exception
        // and message text are not passed on.
        callback.onUpdateFailed("请检查网络。");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        ActionResult actionResult = gson.fromJson(responseInfo.result, ActionResult.class);
        if (actionResult != null) {
            // For resultType 2 the view is called only when the server sent a non-empty message. A
            // null parse result or an unlisted type also gives the view no final callback.
            switch (actionResult.getResultType()) {
                case 1:
                    // Updates the USER_INFO_RECORD row of the service's userId, with loginName
                    // bound as the new value.
                    service.updateUserField("MOBILE_PHONE", loginName, "String", "USER_INFO_RECORD");
                    SysApplication.getInstance().setHxNickname(loginName);
                    callback.onUpdateSuccess();
                    break;
                case 2:
                    if (!StringUtil.isEmpty(actionResult.getMessage())) callback.onUpdateFailed(actionResult.getMessage());
                    break;
                case 0:
                    callback.onUpdateFailed(actionResult.getMessage());
                    break;
            }
        }
    }
}
