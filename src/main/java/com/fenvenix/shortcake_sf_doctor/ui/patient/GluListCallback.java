/*
 * Handles the glucose list response for PatientDataCollectActivity. It closes the progress dialog
 * and checks the resultType envelope. On success it replaces the contents of the activity's
 * monitorList with the parsed gluList and refreshes the adapter. A non-success result shows the
 * server message, while network errors or parse failures show a generic failure toast.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfMonitorBean;

import java.util.List;

import org.json.JSONObject;

class GluListCallback extends RequestCallBack<String> {
    final PatientDataCollectActivity activity;

    GluListCallback(PatientDataCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Prefixing with an empty string keeps the log call working when result is null.
        Log.e("responseInfo", "" + responseInfo.result);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // When the parser returns null, nothing below runs: no toast is shown and the list stays
        // unchanged.
        JSONObject json = HttpResponseParser.toJsonObject(responseInfo.result);
        if (json != null) {
            try {
                // Only resultType 1 counts as success; any other value takes the message path.
                if (json.getInt("resultType") == 1) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                    // The result field is itself a JSON string, so it is parsed a second time to
                    // reach gluList; dates in it are read as yyyy-MM-dd HH:mm.
                    String result = json.getString("result");
                    List<SelfMonitorBean> newMonitorList = gson.fromJson(((JsonObject) new JsonParser().parse(result)).get("gluList"), new SelfMonitorListTypeToken(this).getType());
                    // The same list object is cleared and refilled rather than reassigned, so
                    // references to it held elsewhere see the new rows.
                    this.activity.monitorList.clear();
                    this.activity.monitorList.addAll(newMonitorList);
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                // For a non-success result, the server's message text is shown.
                Toast.makeText(this.activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                // A missing key or bad JSON throws here; the catch shows the failure toast and
                // nothing further changes.
                this.activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Toast.makeText(this.activity, R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
