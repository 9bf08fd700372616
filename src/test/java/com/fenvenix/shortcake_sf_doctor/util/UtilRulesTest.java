/*
 * Checks the shared utility rules: pinyin spellings and initials of Chinese names, sorting rows by
 * their initial through ListSorter, ages that count only birthdays already passed, and validation
 * of mainland mobile numbers.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class UtilRulesTest {

    /**
     * The sort tests name this row's key to ListSorter only by the getter's name as a string, so
     * renaming getFirstPYCharacter breaks the sort calls below without a compile error.
     */
    public static class Row {
        final String name;

        Row(String name) {
            this.name = name;
        }

        public String getFirstPYCharacter() {
            return PinyinUtil.getFirstSpell(name);
        }
    }

    @Test
    public void pinyinKeysAndSortByInitial() {
        assertEquals("zhangsan", PinyinUtil.toPinyin("张三"));
        assertEquals("ZS", PinyinUtil.getHeadChar("张三"));
        assertEquals("L", PinyinUtil.getFirstSpell("李四"));
        assertEquals("#", PinyinUtil.getFirstSpell("3号床"));
        assertEquals("", PinyinUtil.getPinyin(null));

        // The initials are Z, W and L. Ascending order is therefore L, W, Z, which puts 李四 first
        // and 张三 last, and descending order puts 张三 first.
        List<Row> rows = new ArrayList<Row>(Arrays.asList(new Row("张三"), new Row("王五"), new Row("李四")));
        new ListSorter<Row>().sort(rows, "getFirstPYCharacter", "asc");
        assertEquals("李四", rows.get(0).name);
        assertEquals("张三", rows.get(2).name);
        new ListSorter<Row>().sort(rows, "getFirstPYCharacter", "desc");
        assertEquals("张三", rows.get(0).name);
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() throws Exception {
        // A date exactly 30 years before today is a birthday already reached, so the age is 30.
        // Moving it one day later leaves the 30th birthday for tomorrow, so the age is 29.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        assertEquals(30, AgeCalculator.getAge(day.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        // calculateAge takes a date followed by a time, so the time of day is appended to the
        // plain date here.
        assertEquals(29, AgeCalculator.calculateAge(day.format(c.getTime()) + " 00:00:00"));
        // A birthday that does not parse as a date must fail with ParseException instead of giving
        // an age.
        try {
            AgeCalculator.calculateAge("null 00:00:00");
            throw new AssertionError("no birthday must throw");
        } catch (java.text.ParseException expected) {
        }
    }

    @Test
    public void phoneNumberIsAMainlandMobile() {
        // Accepted numbers have exactly 11 digits and start with 13 or 19. A 12 prefix, 10 or 12
        // digits, or a landline written with an area code and dash are all rejected.
        assertTrue(PhoneUtil.isPhoneNumber("13800000000"));
        assertTrue(PhoneUtil.isPhoneNumber("19912345678"));
        assertFalse(PhoneUtil.isPhoneNumber("12800000000"));
        assertFalse(PhoneUtil.isPhoneNumber("1380000000"));
        assertFalse(PhoneUtil.isPhoneNumber("138000000001"));
        assertFalse(PhoneUtil.isPhoneNumber("0571-8888888"));
    }
}
