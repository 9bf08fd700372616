/*
 * Handles the follow-up record HTTP response for PatientFollowupActivity. For request id 3 it
 * parses the followupRecordList array and wraps each record as a timeline node carrying its JSON.
 * It then builds a fresh FollowupAdapter and expands every group. On failure it closes the
 * progress dialog and shows the message. The activity's dialog, adapter and expandable list are
 * shared state set from here.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvenix.shortcake_sf_doctor.adapter.FollowupAdapter;
import com.fenvenix.shortcake_sf_doctor.common.StatusKeys;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.viewbean.FollowupRecordBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.TimeLineBean;

import java.util.ArrayList;
import java.util.List;

class FollowupResponseHandler extends HttpHandler {
    final PatientFollowupActivity activity;

    FollowupResponseHandler(PatientFollowupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result, int requestId) {
        // The dialog is closed for every request id, before the id is checked.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        switch (requestId) {
            case 3:
                List<FollowupRecordBean> followupRecordList = new ArrayList<>();
                // The same Gson, with its yyyy-MM-dd date format, both reads the records and
                // writes them back into content1, so dates round-trip in that format.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                // result must be a JSON object with a followupRecordList member; the type token
                // supplies the generic List element type.
                followupRecordList.addAll(gson.fromJson(((JsonObject) new JsonParser().parse(result)).get("followupRecordList"), new FollowupRecordTypeToken(this).getType()));
                List<TimeLineBean> list = new ArrayList<>();
                for (int i = 0; i < followupRecordList.size(); i++) {
                    TimeLineBean timeLineBean = new TimeLineBean();
                    timeLineBean.setContent1(gson.toJson(followupRecordList.get(i)));
                    // Only the first record is marked checked; for three records the node types
                    // are checked, unchecked, unchecked. An empty list gives an adapter with no
                    // nodes.
                    if (i == 0) {
                        timeLineBean.setNodeType(StatusKeys.FOLLOWUP_CHECKED);
                    } else {
                        timeLineBean.setNodeType(StatusKeys.FOLLOWUP_UNCHECKED);
                    }
                    list.add(timeLineBean);
                }
                // Each successful load replaces any earlier adapter with a new one.
                this.activity.followupAdapter = new FollowupAdapter(this.activity.context, list);
                this.activity.followupAdapter.notifyDataSetChanged();
                this.activity.expandableList.setAdapter(this.activity.followupAdapter);
                // Passing null removes the default expand arrow, since every group is kept open.
                this.activity.expandableList.setGroupIndicator(null);
                this.activity.expandableList.setSelection(0);
                // count is taken before expanding, while only groups are visible
                int count = this.activity.expandableList.getCount();
                for (int i2 = 0; i2 < count; i2++) {
                    this.activity.expandableList.expandGroup(i2);
                }
                return;
            // Other request ids only close the dialog.
            default:
                return;
        }
    }

    @Override
    protected void onFailure(String msg, int requestId) {
        super.onFailure(msg, requestId);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // The failure message is shown unchanged in a long toast.
        Toast.makeText(this.activity.context, msg, Toast.LENGTH_LONG).show();
    }
}
