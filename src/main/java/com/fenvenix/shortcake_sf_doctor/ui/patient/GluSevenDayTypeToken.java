/*
 * Gson type token subclass that keeps the List of GluSevenDayDataResponseBean element type at
 * runtime for deserializing seven-day glucose data.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.GluSevenDayDataResponseBean;

import java.util.List;

class GluSevenDayTypeToken extends TypeToken<List<GluSevenDayDataResponseBean>> {
    final PatientDetailResponseHandler host;

    GluSevenDayTypeToken(PatientDetailResponseHandler host) {
        super();
        this.host = host;
    }
}
