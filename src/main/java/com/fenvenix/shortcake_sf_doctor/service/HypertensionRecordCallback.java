/*
 * Fetches a patient's self-measured blood pressure records and reports through
 * PatientDetailCallback, always passing false as the first updateLoadingState argument. The
 * glucose callback passes true there. Success needs resultType 1, a result string that parses to a
 * JSON object and a non-empty hypertensionRecordList; that array's JSON text then goes to
 * refreshPressureChartAfterDelay. Every other path, including a null parse or any thrown
 * exception, reports that loading ended without data.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientDetailCallback;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.util.List;

import org.json.JSONObject;

class HypertensionRecordCallback extends RequestCallBack<String> {

    final PatientMonitorService service;
    /**
     * The detail screen's callback, which receives every outcome of this request.
     */
    private final PatientDetailCallback callback;

    HypertensionRecordCallback(PatientMonitorService service, PatientDetailCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Reports that the pressure request has begun.
        callback.updateLoadingState(false, true);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        callback.updateLoadingState(false, false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject res = HttpResponseParser.parse(responseInfo.result);
        // A null from the parser skips to the else branch below.
        if (res != null) {
            try {
                int resultType = res.getInt("resultType");
                // Every resultType except 1 stops here; unlike the sign-family callbacks, no
                // message is shown.
                if (resultType != 1) {
                    callback.updateLoadingState(false, false);
                    return;
                }
                // Date fields in SelfPressureBean are read with this minute-precision pattern,
                // which has no seconds.
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm")
                        .create();
                String result = res.getString("result");
                JsonParser jp = new JsonParser();
                // The cast throws if result is not a JSON object; the catch below handles that.
                JsonObject jsonObj = (JsonObject) jp
                        .parse(result);

                // The list is built only to test for emptiness; the chart gets the raw
                // hypertensionRecordList array as JSON text.
                List<SelfPressureBean> hypertensionRecord = gson.fromJson(jsonObj
                                .get("hypertensionRecordList"),
                        new HypertensionRecordListType().getType());
                if (hypertensionRecord == null || hypertensionRecord.size() <= 0) {
                    callback.updateLoadingState(false, false);
                    return;
                }
                callback.refreshPressureChartAfterDelay(jsonObj.get("hypertensionRecordList").getAsJsonArray().toString());
            } catch (Exception e) {
                // Missing keys, bad JSON and failed casts all end loading without data.
                callback.updateLoadingState(false, false);
                return;
            }
        } else {
            callback.updateLoadingState(false, false);
        }
    }

}
