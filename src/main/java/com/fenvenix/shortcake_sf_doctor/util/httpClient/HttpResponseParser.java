/*
 * Parses response text into an org.json object and catches every exception, so arrays, HTML pages
 * and malformed text all yield null; the other two methods just call parse.
 */
package com.fenvenix.shortcake_sf_doctor.util.httpClient;

import org.json.JSONObject;

/**
 * 响应文本转JSONObject; null when the text is not a JSON object.
 */
public class HttpResponseParser {

    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parseJson(String text) {
        return parse(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parse(text);
    }
}
