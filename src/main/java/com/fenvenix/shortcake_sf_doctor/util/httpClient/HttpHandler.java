/*
 * Receives the outcome of one HttpSender request on the main thread and turns it into a call to
 * one of its hooks. onStart runs before the request is sent. handleResponse first closes any
 * dialog, then maps a missing body to a network message, text that does not parse to a data error,
 * and the envelope to success or failure.
 */
package com.fenvenix.shortcake_sf_doctor.util.httpClient;

import android.content.Context;

import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import org.json.JSONObject;

/**
 * HttpSender的回调 (on the main thread). The response envelope {resultType, message, result} is
 * unwrapped: resultType 1 calls onSuccess with the result as JSON text, anything else onFailure
 * with the message. The second argument of each hook is the request type set before sending.
 * Subclasses override the hook names they like: onSuccess goes on to onResponse and then
 * onResult, onFailure goes on to onError.
 */
public class HttpHandler {

    private final Context context;

    /**
     * Package-private so that HttpSender can read it when a request is sent; changing it later
     * does not affect requests already in flight.
     */
    int requestType;

    private boolean showProgress;

    private CustomProgressDialog progressDialog;

    public HttpHandler(Context context) {
        this.context = context;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRequestCode(int requestCode) {
        setRequestType(requestCode);
    }

    public void setType(int type) {
        setRequestType(type);
    }

    /** Shows a progress dialog from the start of each request until its answer. */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    protected void onStart() {
        if (showProgress) {
            // The dialog is created once and reused for later requests on this handler.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(context);
                progressDialog.setMessage("请稍后...");
            }
            progressDialog.show();
        }
    }

    protected void onSuccess(String result, int requestType) {
        onResponse(result, requestType);
    }

    protected void onResponse(String result, int requestType) {
        onResult(result, requestType);
    }

    protected void onResult(String result, int requestType) {
    }

    protected void onFailure(String message, int requestType) {
        onError(message, requestType);
    }

    protected void onError(String message, int requestType) {
    }

    /** The body, or null when the request itself failed. */
    void handleResponse(String body, int requestType) {
        // Dismissed first so that the dialog closes on every outcome, success or failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (body == null) {
            onFailure("请检查网络连接", requestType);
            return;
        }
        JSONObject json = HttpResponseParser.parse(body);
        if (json == null) {
            onFailure("服务器返回数据有误", requestType);
        } else if (json.optInt("resultType") == 1) {
            // For an object, org.json gives its JSON text here; a missing or JSON null result
            // becomes the text "null".
            onSuccess(String.valueOf(json.opt("result")), requestType);
        } else {
            onFailure(json.optString("message"), requestType);
        }
    }
}
