/*
 * Passes the raw response body of a PatientMonitorService request to a ResultCallback without
 * parsing it. On a transport failure it only shows the get_failed_please_check string as a toast
 * on the service's context, and the ResultCallback is not called.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.ResultCallback;
import com.fenvenix.shortcake_sf_doctor.R;

class StringResultCallback extends RequestCallBack<String> {

    final PatientMonitorService service;
    private final ResultCallback callback;

    StringResultCallback(PatientMonitorService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(service.context, R.string.get_failed_please_check
                , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body goes to onResult as received, even when it is empty or an error payload.
        callback.onResult(responseInfo.result);
    }

}
