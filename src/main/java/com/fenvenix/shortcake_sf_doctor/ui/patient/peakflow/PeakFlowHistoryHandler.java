/*
 * Receives the HTTP replies for the peak-flow history screen and writes them into the owning
 * fragment. Request type 1 parses pefHistoryRecordList with org.json into a map from the first ten
 * characters of each monitorTime to a PefVo. It then either builds the fragment's web view or
 * hides the view when the map is empty. Request type 2 parses the same list with Gson into the
 * fragment's records list and refreshes its adapter. A failure shows its message as a long toast.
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PeakFlowHistoryHandler extends HttpHandler {
    final HealthyPeakFlowValuesHistoryFragment fragment;

	PeakFlowHistoryHandler(HealthyPeakFlowValuesHistoryFragment healthyPeakFlowValuesHistoryFragment, Context context) {
	        super(context);
	        this.fragment = healthyPeakFlowValuesHistoryFragment;
	    }

	    @Override
	    protected void onResult(String result, int i) {
	        switch (i) {
	            case 1:
	                // An empty reply or the literal text "null" skips all work, so the fragment
	                // keeps its earlier data and view state.
	                if (!StringUtil.isEmpty(result) && !"null".equals(result)) {
	                    try {
	                        // The map is replaced before parsing starts, so a reply that breaks
	                        // partway leaves only the entries parsed up to that point.
	                        fragment.pefByDate = new HashMap<>();
	                        JSONObject object = new JSONObject(result);
	                        JSONArray hospitalArr = object.getJSONArray("pefHistoryRecordList");
	                        for (int i1 = 0; i1 < hospitalArr.length(); i1++) {
	                            JSONObject hospitalObj = hospitalArr.getJSONObject(i1);
	                            PefVo p = new PefVo();
	                            p.setPefMorning(hospitalObj.getString("pefMorning"));
	                            p.setPefNight(hospitalObj.getString("pefNight"));
	                            p.setMonitorTime(hospitalObj.getString("monitorTime"));
	                            // Keyed by the first ten characters of monitorTime, so two records
	                            // with the same prefix keep only the later one.
	                            fragment.pefByDate.put(p.getMonitorTime().substring(0, 10), p);
	                        }

	                    } catch (JSONException e) {
	                        // Malformed JSON is only logged; control still reaches the size check
	                        // below with whatever entries were stored.
	                        e.printStackTrace();
	                    }

	                    // A non-empty map draws the chart; an empty one hides the web view but
	                    // keeps its space in the layout.
	                    if (fragment.pefByDate.size() > 0) {
	                        fragment.setupWebView();
	                    } else {
	                        fragment.webView.setVisibility(View.INVISIBLE);
	                    }
	                }
	                break;
	            case 2:
	                if (!StringUtil.isEmpty(result) && !"null".equals(result)) {


	                    JsonParser parser = new JsonParser();
	                    // The yyyy-MM-dd pattern applies to any Date fields Gson fills while
	                    // mapping the records.
	                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

	                    JsonObject jsonObject = (JsonObject) parser.parse(result);
	                    JsonElement el = jsonObject.get("pefHistoryRecordList");
	                    // The token carries List<PefVo>, so Gson builds PefVo elements rather than
	                    // generic maps.
	                    Type type = new PeakFlowTypeToken(this).getType();

	                    List<PefVo> list = gson.fromJson(el, type);

	                    // The records list is emptied and refilled in place rather than replaced,
	                    // then the adapter is told to redraw.
	                    fragment.records.clear();
	                    fragment.records.addAll(list);
	                    fragment.adapter.notifyDataSetChanged();
	                }
	                break;
	            default:
	                break;
	        }
	    }

	    @Override
	    protected void onFailure(String errMsg, int i) {
	        // Runs the base failure handling first, then shows the error text to the user.
	        super.onFailure(errMsg, i);
	        Toast.makeText(fragment.context, errMsg, Toast.LENGTH_LONG).show();
	    }
	}
