/*
 * Handles the server reply to the upload request sent by PatientSelfMonitorChartActivity by
 * writing into that activity's package-private fields. It reads the activity's context and
 * progressDialog, and for request type 1 it looks up and fills firstValueView and secondValueView.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

class ChartMonitorHandler extends HttpHandler {

	final PatientSelfMonitorChartActivity activity;

	ChartMonitorHandler(PatientSelfMonitorChartActivity activity, Context c) {
		super(c);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response, int requestType) {
		// An empty reply counts as a network problem: the loading dialog is closed if one exists
		// and a long toast asks the user to check the connection.
		if (StringUtil.isEmpty(response)) {
			if (null != activity.progressDialog) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.context, "请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			// Type 1 is the only request this handler expects, and it blanks both value fields;
			// any other type shows the same network toast.
			switch (requestType) {
				case 1:
					// The value fields live in the pager's pages, which exist only once the pager
					// is laid out, so they are looked up here rather than in onCreate.
					activity.firstValueView = (TextView) activity.findViewById(R.id.h_s_rl2_rl1_et1);
					activity.secondValueView = (TextView) activity.findViewById(R.id.h_s_rl2_rl2_et1);
					activity.firstValueView.setText("");
					activity.secondValueView.setText("");
					break;
				default:
					Toast.makeText(activity.context, "请检查网络连接", Toast.LENGTH_LONG).show();
					break;
			}
		}

	}

	@Override
	protected void onFailure(String errorMsg, int requestType) {
		// The base class handles the failure first, then the dialog is closed and the server's
		// error text is shown through the application context.
		super.onFailure(errorMsg, requestType);
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
	}
}
