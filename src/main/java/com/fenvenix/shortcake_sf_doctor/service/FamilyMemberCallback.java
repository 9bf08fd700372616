/*
 * Handles the reply to SignFamilyManager.getFamily, which asks for the members of one signed
 * family. Like the list callback, it starts and stops the view's loading state and branches on
 * resultType. On success it maps the whole result object onto one FamilyMemberBean and passes it
 * to showMembers when the view is a ManagerSignView. Missing data, server messages and transport
 * failures end in toasts.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.SignFamilyContract.ManagerSignView;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberBean;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

class FamilyMemberCallback extends RequestCallBack<String> {
    /**
     * The manager that sent the request; its view, context and logTag are used for loading state,
     * toasts and logging.
     */
    final SignFamilyManager owner;

    FamilyMemberCallback(SignFamilyManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Loading starts here and ends in onSuccess or onFailure.
        owner.view.start();

        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> resultInfo) {
        // Loading stops before the checks, so the early returns below never leave the view
        // loading.
        owner.view.stop();

        // An absent response or a blank body counts as a network failure.
        if (resultInfo == null || StringUtil.isEmpty(resultInfo.result)) {
            Toast.makeText(owner.context, "网络请求失败", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Gson gson = new Gson();
        // A null from JsonUtil and a missing resultType both get the failure toast.
        JsonObject jsonObj = JsonUtil.toJsonObject(resultInfo.result);

        if (jsonObj == null || jsonObj.get("resultType") == null) {
            Toast.makeText(owner.context, "网络请求失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Log.d(owner.logTag, resultInfo.result);
            switch (jsonObj.get("resultType").getAsInt()) {
                case 1:
                    // This only checks that result is present; the member list is checked after
                    // mapping.
                    if (jsonObj.get("result") == null) {
                        Toast.makeText(owner.context, "数据错误", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // Unlike the list callback, the whole result object is mapped, not one nested
                    // field. A JSON null result gives a null fm, which the check below catches.
                    FamilyMemberBean fm = gson.fromJson(
                            jsonObj.get("result"), FamilyMemberBean.class);

                    if (owner.view instanceof ManagerSignView) {
                        // A bean without memberList counts as a data error, so showMembers is only
                        // called with a non-null member list.
                        if (fm == null || fm.getMemberList() == null) {
                            Toast.makeText(owner.context, "数据错误",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            ((ManagerSignView) owner.view).showMembers(fm);
                        }

                    }

                    break;
                case 2:
                    // For resultType 2 the toast text is the server's message field.
                    Toast.makeText(owner.context,
                            jsonObj.get("message").getAsString(),
                            Toast.LENGTH_SHORT).show();

                    break;

                case 0:
                    Toast.makeText(owner.context, "网络请求异常", Toast.LENGTH_SHORT)
                            .show();

                    break;
                // Other resultType values are only logged.
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure ends loading, logs the message text and shows a connection toast.
        owner.view.stop();

        Log.d(owner.logTag, s);
        Toast.makeText(owner.context, "请求失败,请检查网络连接",
                Toast.LENGTH_SHORT).show();

    }

}
