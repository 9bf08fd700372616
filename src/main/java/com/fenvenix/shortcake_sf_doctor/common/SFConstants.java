package com.fenvenix.shortcake_sf_doctor.common;

import java.util.Map;

public class SFConstants {
    /** The same map as AppConstants.GENDER_NAMES. */
    public static final Map<String, String> GENDER_NAMES = AppConstants.GENDER_NAMES;
}
