/*
 * Turns a birthday string into the number of completed years as of the device's current date.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 根据生日计算周岁
 */
public class AgeCalculator {

    /** Whole years from a "yyyy-MM-dd" birthday (anything after the date, e.g. a time, is ignored) to today. */
    public static int getAge(String birthday) throws ParseException {
        Calendar birth = Calendar.getInstance();
        birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        Calendar now = Calendar.getInstance();
        // Start from the difference in years, then take one off if this year's birthday has not
        // come yet: born on 20 May and checked on 19 May 24 years later gives 24 - 1 = 23, while
        // on 20 May it stays 24.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** The same from "yyyy-MM-dd HH:mm:ss". */
    public static int calculateAge(String birthday) throws ParseException {
        return getAge(birthday);
    }
}
