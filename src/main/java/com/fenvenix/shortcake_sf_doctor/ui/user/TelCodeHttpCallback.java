/*
 * Shows a short toast on the phone-number screen saying whether the request for a verification
 * code went through. The reply body is parsed as an ActionResult, and only resultType 1 counts as
 * sent.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.util.ActionResult;

/**
 * 获取验证码请求回调
 */
class TelCodeHttpCallback extends RequestCallBack<String> {
    final UserInfoTelActivity activity;

    TelCodeHttpCallback(UserInfoTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ActionResult actionResult = new Gson().fromJson(responseInfo.result, ActionResult.class);
        // A null result, which Gson gives for an empty body, and resultType 0 or 2 all show the
        // same failure toast.
        if (actionResult != null && actionResult.getResultType() == 1) {
            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(activity, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
