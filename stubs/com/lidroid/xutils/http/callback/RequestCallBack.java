// Stand-in for xUtils 2.x com.lidroid.xutils.http.callback.RequestCallBack: the callbacks of an
// HttpUtils request, all called on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * There is no onCancelled here, although the xUtils callback has one for cancelled requests.
     */
    public void onStart() {
    }

    // Only called when the length of the body is known (total > 0).
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
