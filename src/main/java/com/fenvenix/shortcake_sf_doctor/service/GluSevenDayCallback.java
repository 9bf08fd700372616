/*
 * Loads seven days of glucose readings for a patient detail screen and reports through
 * PatientDetailCallback, not through toasts. The first updateLoadingState argument is always true
 * here, while HypertensionRecordCallback always passes false, so it tells the two requests apart.
 * The second argument is true only from onStart. On success it needs resultType 1 and a non-empty
 * result.gluList, then passes that array's JSON text to refreshGlucoseChartAfterDelay. Every other
 * path, including any thrown exception, reports false.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientDetailCallback;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;
import com.fenvenix.shortcake_sf_doctor.viewbean.GluSevenDayDataResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GluSevenDayCallback extends RequestCallBack<String> {

    final PatientMonitorService service;
    /**
     * The detail screen's callback, which receives every outcome of this request.
     */
    private final PatientDetailCallback callback;

    GluSevenDayCallback(PatientMonitorService service, PatientDetailCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Reports that the glucose request has begun.
        callback.updateLoadingState(true, true);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        callback.updateLoadingState(true, false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The parser's null result is handled inside the try, together with the other no-data
        // cases.
        JSONObject res = HttpResponseParser.parse(responseInfo.result);
        try {
            if (res == null) {
                callback.updateLoadingState(true, false);
                return;
            }
            // getInt throws when resultType is absent or not numeric; the catch below turns that
            // into a false report.
            int resultType = res.getInt("resultType");
            switch (resultType) {
                case 1: // 请求成功
                    List<GluSevenDayDataResponseBean> gluSevenDayDataList = new ArrayList<GluSevenDayDataResponseBean>();
                    // An empty result, or the text "null" that getString returns for a JSON null,
                    // means there is no data.
                    if (StringUtil.isEmpty(res.getString("result"))
                            || "null".equals(res.getString("result"))) {
                        callback.updateLoadingState(true, false);
                        break;
                    }
                    Gson gson = new Gson();
                    JsonParser jp = new JsonParser();
                    // result is parsed again with Gson's parser because org.json returned it as a
                    // plain string.
                    JsonObject jsonObj = jp
                            .parse(res.getString("result")).getAsJsonObject();
                    // The list is built only to test for emptiness; the chart gets the raw gluList
                    // array serialized back to JSON text.
                    gluSevenDayDataList = gson.fromJson(
                            jsonObj.get("gluList").getAsJsonArray(),
                            new GluSevenDayListType().getType());
                    // An empty or absent list ends loading with no chart refresh.
                    if (gluSevenDayDataList == null || gluSevenDayDataList.size() <= 0) {
                        callback.updateLoadingState(true, false);
                        return;
                    }
                    // On this success path no updateLoadingState call is made.
                    callback.refreshGlucoseChartAfterDelay(jsonObj.get("gluList").getAsJsonArray().toString());
                    return;
                default:
                    // Any resultType other than 1 reports loading ended without data.
                    callback.updateLoadingState(true, false);
                    break;
            }
        } catch (Exception e) {
            // Any exception lands here and ends in the same false report, for example a result
            // that is not an object or a gluList that is missing or not an array.
            callback.updateLoadingState(true, false);
            return;
        }
    }

}
