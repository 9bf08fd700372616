/*
 * xUtils callback for the friend-list request. Success hands the response to PatientListTask on a
 * new thread; failure posts a failed OptionState on the default EventBus and logs the message.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;

import de.greenrobot.event.EventBus;

/**
 * Answer of FriendService.loadFriendList: the patient list is stored by PatientListTask on a
 * worker thread.
 */
class PatientListCallBack extends RequestCallBack<String> {

    final FriendService service;

    PatientListCallBack(FriendService friendService) {
        this.service = friendService;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // xUtils calls this on the main thread, so parsing and storing run on a separate thread,
        // one new thread per answer.
        new Thread(new PatientListTask(this, responseInfo)).start();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Subscribers to OptionState learn of the failure from the false flag; the log uses the
        // service's TAG.
        EventBus.getDefault().post(new CommonModels.OptionState(false));
        Log.e(service.TAG, s);
    }
}
