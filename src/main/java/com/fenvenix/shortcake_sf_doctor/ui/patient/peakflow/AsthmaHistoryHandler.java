/*
 * Routes HTTP replies for HealthyAsthmaControlHistoryFragment by request id. cid 2 refills the
 * fragment's record list for its adapter, and cid 1 rebuilds pefMap for the chart. Both cases
 * ignore an empty body or the literal text "null", and any other cid is ignored. After cid 1, a
 * non-empty map leads to setupWebView, while an empty map hides reportWebView. Errors go to the
 * base handler first and are then shown as a long toast.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.viewbean.PefVo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AsthmaHistoryHandler extends HttpHandler {
    final HealthyAsthmaControlHistoryFragment fragment;
    AsthmaHistoryHandler(HealthyAsthmaControlHistoryFragment fragment,
            Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    protected void onResponse(String response, int cid) {
        switch (cid) {
        case 2: {
            // loaded marks the first list reply. That reply applies the isReport argument to the
            // view toggle once, and the flag is then cleared so later replies skip the toggle.
            if (fragment.loaded) {
                fragment.toggleReportView(fragment.getArguments().getBoolean("isReport"));
                fragment.loaded = false;
            }
            if (!StringUtil.isEmpty(response) && !"null".equals(response)) {
                // records to show
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
                        .create();
                JsonParser parser = new JsonParser();
                // Assumes the body is a JSON object whose actHistoryRecordList array maps onto
                // PefVo fields, with dates in yyyy-MM-dd form.
                JsonObject jObject = (JsonObject) parser.parse(response);
                JsonElement jArray = jObject.get("actHistoryRecordList");
                List<PefVo> list = gson.fromJson(jArray,
                        new PefListTypeToken(this).getType());
                // The same list object is cleared and refilled, so anything holding a reference to
                // it sees the new records; the adapter is then told to redraw.
                fragment.pefList.clear();
                fragment.pefList.addAll(list);
                fragment.pefAdapter.notifyDataSetChanged();
            }
            break;
        }
        case 1:
            if (!StringUtil.isEmpty(response) && !"null".equals(response)) {
                try {
                    // Each reply gets a fresh map, so earlier days are dropped. If parsing fails
                    // partway, the map keeps the records read before the error.
                    fragment.pefMap = new HashMap();
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray array = jsonObj.getJSONArray("actHistoryRecordList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        PefVo pefRecord = new PefVo();
                        // The act value goes into the morning PEF slot, which is the series
                        // AsthmaChartRefresher plots.
                        pefRecord.setPefMorning(obj.getString("act"));
                        pefRecord.setMonitorTime(obj.getString("monitorTime"));
                        // The key is the first ten characters of monitorTime (yyyy-MM-dd), the
                        // form the chart looks up; a later record for the same day replaces an
                        // earlier one.
                        fragment.pefMap.put(pefRecord.getMonitorTime().substring(0, 10), pefRecord);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (fragment.pefMap.size() > 0) {
                    fragment.setupWebView();
                } else {
                    fragment.reportWebView.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }
    }
    @Override
    protected void onError(String errMsg, int cid) {
        super.onError(errMsg, cid);
        Toast.makeText(fragment.context, errMsg, Toast.LENGTH_LONG).show();
    }
}
