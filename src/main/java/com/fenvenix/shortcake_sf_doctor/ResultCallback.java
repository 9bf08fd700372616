/*
 * One-method callback through which a service returns a string result to the screen that started
 * the request.
 */
package com.fenvenix.shortcake_sf_doctor;

/**
 * Hands a request's outcome to its screen: the raw response body (PatientMonitorService.fetchHyperList)
 * or a completion flag (UserInfoService.loadUserInfo).
 */
public interface ResultCallback {

    void onResult(String result);
}
