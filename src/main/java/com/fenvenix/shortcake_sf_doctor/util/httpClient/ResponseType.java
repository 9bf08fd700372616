/*
 * Names how an HTTP response body is read; BYTES is the only choice.
 */
package com.fenvenix.shortcake_sf_doctor.util.httpClient;

/**
 * 响应内容的读取方式: BYTES reads the body as bytes and decodes them with the request's charset.
 */
public enum ResponseType {
    BYTES
}
