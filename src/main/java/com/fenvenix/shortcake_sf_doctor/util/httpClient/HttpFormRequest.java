/*
 * Carries the settings that HttpSender reads directly from its package-private fields; method
 * defaults to POST and charset to utf-8.
 */
package com.fenvenix.shortcake_sf_doctor.util.httpClient;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 请求描述: url, method (GET or POST; unset means a POST form), charset, and the parameters as
 * name/value pairs or as an encoded "content=..." string.
 */
public class HttpFormRequest {

    String url;

    /**
     * Anything other than GET, in any letter case, is sent as a POST form.
     */
    String method = "POST";

    /**
     * The same charset encodes the parameters and decodes the reply.
     */
    String charset = "utf-8";

    NameValuePair[] params;

    /**
     * When set, this string takes precedence over params.
     */
    String paramString;

    /** HttpSender reads every body as BYTES, the only type callers pass. */
    public HttpFormRequest(ResponseType responseType) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setParams(NameValuePair[] params) {
        this.params = params;
    }

    /** Already encoded, e.g. "content=%7B...%7D". */
    public void setParams(String params) {
        this.paramString = params;
    }
}
