/*
 * Opens the detail message screen for a tapped glucose reading, passing its SelfMonitorBean as a
 * Serializable extra.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenvenix.shortcake_sf_doctor.viewbean.SelfMonitorBean;

class MonitorItemClickListener implements AdapterView.OnItemClickListener {
    final PatientDataCollectActivity activity;

    MonitorItemClickListener(PatientDataCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions count header rows, so those are subtracted to index monitorList; with
        // one header, position 3 maps to index 2.
        SelfMonitorBean selfMonitorBean = this.activity.monitorList.get(position - this.activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(this.activity, PatientDetailsMsgActivity.class);
        Bundle bundle = new Bundle();
        // The bean goes into a Bundle under "selfMonitorBean", and the receiving screen must read
        // it by the same key.
        bundle.putSerializable("selfMonitorBean", selfMonitorBean);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
