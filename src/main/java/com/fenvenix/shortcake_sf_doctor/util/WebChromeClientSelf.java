/*
 * Gives web views the default WebChromeClient behaviour; the context passed in is not kept.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient of the chart pages (callers only construct it).
 */
public class WebChromeClientSelf extends WebChromeClient {

    public WebChromeClientSelf(Context context) {
        super();
    }
}
