// Stand-in for xUtils 2.x com.lidroid.xutils.http.ResponseInfo: the response body (String, or the
// downloaded File) handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * Carries the body only, whereas xUtils also gives the status code and headers.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
