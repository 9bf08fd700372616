/*
 * Gson type token subclass that keeps the List of FollowupRecordBean element type at runtime,
 * which erasure would otherwise hide from fromJson.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.FollowupRecordBean;

import java.util.List;

class FollowupRecordTypeToken extends TypeToken<List<FollowupRecordBean>> {
    final FollowupResponseHandler handler;

    FollowupRecordTypeToken(FollowupResponseHandler followupResponseHandler) {
        super();
        this.handler = followupResponseHandler;
    }
}
