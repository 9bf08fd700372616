/*
 * Subclassing TypeToken keeps the List<PefVo> type argument available at runtime, so
 * AsthmaHistoryHandler can pass getType() to Gson.fromJson.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.PefVo;

import java.util.List;

class PefListTypeToken extends TypeToken<List<PefVo>> {
    final AsthmaHistoryHandler handler;
    PefListTypeToken(AsthmaHistoryHandler asthmaHistoryHandler){
        this.handler = asthmaHistoryHandler;
    }
}
