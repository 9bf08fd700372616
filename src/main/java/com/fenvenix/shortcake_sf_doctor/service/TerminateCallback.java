/*
 * Handles the reply to SignFamilyManager.terminate, which posts the end of the signing between a
 * doctor and a user. It keeps the user id so that, after a resultType 1 reply, it can call
 * removeFriend to update or delete the local friend record before reloading the view's list. The
 * loading state, response checks and failure toasts follow the other sign-family callbacks.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.SignFamilyContract.ManagerSignView;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.SignFamilyContract.PatientSignListView;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

class TerminateCallback extends RequestCallBack<String> {
    final SignFamilyManager owner;
    /**
     * The terminated user's id, kept from the request because the response body is not read for
     * it.
     */
    private final String userId;

    TerminateCallback(SignFamilyManager owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onStart() {
        // Loading starts here and ends in onSuccess or onFailure.
        owner.view.start();

        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> resultInfo) {
        // Loading stops first, so the early returns never leave the view loading.
        owner.view.stop();

        // A missing response or a blank body counts as a network failure, and the friend record is
        // left as it is.
        if (resultInfo == null || StringUtil.isEmpty(resultInfo.result)) {
            Toast.makeText(owner.context, "网络请求失败", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // A null from JsonUtil and a missing resultType both get the failure toast without
        // touching local data.
        JsonObject jsonObj = JsonUtil.toJsonObject(resultInfo.result);
        // "resultType":1 成功 0:异常 2:失败
        if (jsonObj == null || jsonObj.get("resultType") == null) {
            Toast.makeText(owner.context, "网络请求失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Log.d(owner.logTag, resultInfo.result);
            switch (jsonObj.get("resultType").getAsInt()) {
                case 1:

                    Toast.makeText(owner.context, "操作成功", Toast.LENGTH_SHORT)
                            .show();

                    // 删除好友
                    owner.removeFriend(userId);

                    // removeFriend is called before the reload starts, and the reload uses the
                    // same manager and view. The doctor id is SysApplication's getHxUsername
                    // value.
                    if (owner.view instanceof PatientSignListView) {

                        owner.getFamilyForDoctor(SysApplication.getInstance()
                                .getHxUsername());

                    } else {
                        // For any other view type only the friend record change and the toast
                        // happen.
                        if (owner.view instanceof ManagerSignView) {
                            ((ManagerSignView) owner.view).loadMembers();
                        }
                    }

                    break;
                case 2:
                    // For resultType 2 the server's message field is shown and the friend record
                    // is kept.
                    Toast.makeText(owner.context,
                            jsonObj.get("message").getAsString(),
                            Toast.LENGTH_SHORT).show();

                    break;

                case 0:
                    Toast.makeText(owner.context, "网络请求异常", Toast.LENGTH_SHORT)
                            .show();

                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure ends loading, logs the message text and shows a connection toast;
        // local data is not changed.
        owner.view.stop();

        Log.d(owner.logTag, s);
        Toast.makeText(owner.context, "请求失败,请检查网络连接",
                Toast.LENGTH_SHORT).show();

    }

}
