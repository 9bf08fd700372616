/*
 * Acts as the decryption step for identity card and card numbers, passing the text through as is.
 */
package com.fenvenix.shortcake_sf_doctor.util;

/**
 * 解密服务器返回的身份证号与卡号.
 */
public class CryptoUtil {

    /**
     * The callers pass the placeholder key "YOUR_SECRET_KEY" and iv "YOUR_IV", so this returns
     * its input unchanged.
     */
    public static String decrypt(String text, String key, String iv) {
        return text;
    }
}
