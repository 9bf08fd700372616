/*
 * Gson type token for a string-to-string map, used to read the nested doctor info object into a
 * Map.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class DoctorInfoMapType extends TypeToken<Map<String, String>> {

    final UserInfoCallBack callBack;

    DoctorInfoMapType(UserInfoCallBack callBack) {
        this.callBack = callBack;
    }
}
