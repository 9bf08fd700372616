/*
 * Groups string helpers: null-to-empty conversions, trimming of search keywords, a colour for
 * health indicator codes, and building the reservation page URL from the stored web address.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import android.content.Context;
import android.graphics.Color;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null gives "", anything else its toString(). */
    public static String nullToEmpty(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String toStringOrEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String toStringSafe(String s) {
        return nullToEmpty(s);
    }

    public static String valueOf(Object o) {
        return nullToEmpty(o);
    }

    /** The search keyword, trimmed; null gives "". */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Indicator codes are PREFIX_0000..0003 (良好/低/偏高/过高). The colours follow
     * HealthyManagerBean.getBmiIndicatorColor: 0001 and 0003 red, 0002 orange, 0000, null and
     * unknown codes green.
     */
    public static int toColor(String indicatorCode) {
        if (indicatorCode != null) {
            // Only the ending is compared, so any prefix works: BMI_0003 is red and BMI_0002 is
            // orange.
            if (indicatorCode.endsWith("_0001") || indicatorCode.endsWith("_0003")) {
                return Color.RED;
            }
            if (indicatorCode.endsWith("_0002")) {
                return Color.parseColor("#ee9202");
            }
        }
        return Color.parseColor("#62ba4a");
    }

    public static int getIndicatorColor(Context context, String indicatorCode) {
        return toColor(indicatorCode);
    }

    /**
     * 预约页面地址: {web url from the zone config}/{pageKey}.html?cardNo=..&doctorId=..&userId=..[&reseId=..]
     * flag is not read (both callers pass false).
     */
    public static String buildPageUrl(Context context, String pageKey, String cardNo, String doctorId,
                                      String userId, String reseId, boolean flag) throws UnsupportedEncodingException {
        // The base comes from the default preferences; if it was never stored, the empty default
        // makes the URL start with a slash.
        StringBuilder url = new StringBuilder((String) PreferenceUtil.get(context, AppConstants.DYNAMIC_URL_WEB_KEY, ""));
        // URLEncoder turns spaces into + and encodes other reserved characters, so pageKey order
        // with cardNo "a b" gives .../order.html?cardNo=a+b; cardNo, doctorId and userId must not
        // be null.
        url.append("/").append(pageKey).append(".html?cardNo=").append(URLEncoder.encode(cardNo, "UTF-8"))
                .append("&doctorId=").append(URLEncoder.encode(doctorId, "UTF-8"))
                .append("&userId=").append(URLEncoder.encode(userId, "UTF-8"));
        // reseId is optional: when it is null, the parameter is left out entirely.
        if (reseId != null) {
            url.append("&reseId=").append(URLEncoder.encode(reseId, "UTF-8"));
        }
        return url.toString();
    }
}
