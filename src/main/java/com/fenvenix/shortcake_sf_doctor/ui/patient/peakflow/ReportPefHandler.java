package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.content.Context;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

/**
 * PEF report
 * This handles responses for HealthyPdmReportPefFragment. The dialog is dismissed on every
 * path.
 */
class ReportPefHandler extends HttpHandler {
	final HealthyPdmReportPefFragment fragment;

	ReportPefHandler(HealthyPdmReportPefFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void onResponse(String response, int cid) {
		if (null != fragment.dialog) {
			fragment.dialog.dismiss();
		}
		switch (cid) {
		// cid 1 is the report data, shown by the fragment.
		case 1: {
			fragment.showReport(response);
			break;

		}
		// Any other cid shows the fixed network toast.
		default: {
			if (null != fragment.dialog) {
				fragment.dialog.dismiss();
			}
			Toast.makeText(fragment.context, "请检查网络连接", Toast.LENGTH_LONG).show();
			break;
		}
		}
	}

	@Override
	protected void onError(String errMsg, int cid) {
		super.onError(errMsg, cid);
		if (null != fragment.dialog) {
			fragment.dialog.dismiss();
		}
		Toast.makeText(fragment.context, errMsg, Toast.LENGTH_LONG).show();
	}
}
