/*
 * HttpHandler for the health-management list: passes a successful body to the patient list view
 * and clears the view's loading indicator either way. Failures are shown as a short toast.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientContract;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

/**
 * 健康管理方案列表的返回：result text goes to the screen, then its refresh indicator is put
 * down (PatientHealthyManageActivity.onLoadStart hides it).
 */
class HealthManageListHandler extends HttpHandler {

    /**
     * Used only for its context, which serves as both the handler's context and the toast's
     * context.
     */
    final PatientMonitorService service;
    private final PatientContract.PatientListView view;

    HealthManageListHandler(PatientMonitorService service, PatientContract.PatientListView view) {
        super(service.context);
        this.service = service;
        this.view = view;
    }

    @Override
    protected void onSuccess(String result, int requestType) {
        // The result is shown before the indicator is hidden. On failure the indicator is hidden
        // first, then the toast appears.
        view.showResult(result);
        view.onLoadStart();
    }

    @Override
    protected void onFailure(String msg, int requestType) {
        view.onLoadStart();
        Toast.makeText(service.context, msg, Toast.LENGTH_SHORT).show();
    }
}
