/*
 * Gson type token subclass that keeps the List of SelfMonitorBean element type at runtime, so
 * GluListCallback can parse gluList.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfMonitorBean;

import java.util.List;

class SelfMonitorListTypeToken extends TypeToken<List<SelfMonitorBean>> {
    final GluListCallback callback;

    SelfMonitorListTypeToken(GluListCallback gluListCallback) {
        super();
        this.callback = gluListCallback;
    }
}
