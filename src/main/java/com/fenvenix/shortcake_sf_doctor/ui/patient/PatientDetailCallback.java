/*
 * Callbacks a patient detail screen implements to redraw glucose or pressure charts and toggle
 * their loading state.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

public interface PatientDetailCallback {
    void refreshGlucoseChartAfterDelay(String data);

    void refreshPressureChartAfterDelay(String data);

    void updateLoadingState(boolean isGlucose, boolean loading);
}
