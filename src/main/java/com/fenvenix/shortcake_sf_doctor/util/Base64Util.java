/*
 * Decodes Base64 text into raw bytes with Android's default flags, which accept line breaks.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import android.util.Base64;

/**
 * Base64解码 (photos)
 */
public class Base64Util {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
