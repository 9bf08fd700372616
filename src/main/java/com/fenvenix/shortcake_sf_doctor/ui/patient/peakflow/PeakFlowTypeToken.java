/*
 * Captures List<PefVo> as a Gson type token, so Gson can turn a JSON array into typed PefVo
 * elements; the handler passed in is only stored.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.PefVo;

import java.util.List;

class PeakFlowTypeToken extends TypeToken<List<PefVo>> {
    final PeakFlowHistoryHandler handler;

    PeakFlowTypeToken(PeakFlowHistoryHandler peakFlowHistoryHandler) {
        super();
        this.handler = peakFlowHistoryHandler;
    }
}
