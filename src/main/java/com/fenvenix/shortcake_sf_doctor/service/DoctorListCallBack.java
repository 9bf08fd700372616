/*
 * Receives the doctor-list HTTP reply and hands the response to a DoctorListTask on a new thread,
 * so parsing and database writes run off the callback. A network failure instead posts
 * SwitchState(false) on EventBus and logs the library's error text under the service's TAG.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;

import de.greenrobot.event.EventBus;

class DoctorListCallBack extends RequestCallBack<String> {

    final FriendService service;

    DoctorListCallBack(FriendService friendService) {
        this.service = friendService;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        new Thread(new DoctorListTask(this, responseInfo)).start();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        EventBus.getDefault().post(new CommonModels.SwitchState(false));
        Log.e(service.TAG, s);
    }
}
