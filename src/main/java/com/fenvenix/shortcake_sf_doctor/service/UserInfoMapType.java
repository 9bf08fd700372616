/*
 * Gson type token for a string-to-string map, used to read the top-level user fields into a Map.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class UserInfoMapType extends TypeToken<Map<String, String>> {

    final UserInfoCallBack callBack;

    UserInfoMapType(UserInfoCallBack callBack) {
        this.callBack = callBack;
    }
}
