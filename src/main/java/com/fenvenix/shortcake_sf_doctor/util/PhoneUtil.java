/*
 * Checks a phone number string against the whole pattern; e.g. 12345678901 fails on its second
 * digit.
 */
package com.fenvenix.shortcake_sf_doctor.util;

/**
 * 手机号校验
 */
public class PhoneUtil {

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
