/*
 * Holds the server's reply envelope as Gson fills it from JSON; there are no setters, so the
 * fields are set only by parsing.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import com.google.gson.JsonElement;

/**
 * 服务器返回结果 {resultType, message, result}: resultType 1 成功, 0 异常, 2 失败.
 */
public class ActionResult {

    private int resultType;

    private String message;

    /** The server sends an object here (or text); callers read it as JSON text. */
    private JsonElement result;

    public int getResultType() {
        return resultType;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        if (result == null || result.isJsonNull()) {
            return null;
        }
        // A JSON string such as "abc" comes back as abc without quotes, while an object or array
        // comes back as its JSON text.
        return result.isJsonPrimitive() ? result.getAsString() : result.toString();
    }
}
