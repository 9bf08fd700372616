/*
 * Sorts a list in place by the value that a named public getter returns, looking the getter up by
 * reflection on every comparison.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按对象的某个无参getter排序 (in place); order "asc" or "desc". Null values sort first in "asc".
 */
public class ListSorter<E> {

    public void sort(List<E> list, final String getterName, final String order) {
        Collections.sort(list, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Comparable va = value(a);
                Comparable vb = value(b);
                // Nulls compare lower than any value; negating the result for "desc" also moves
                // them to the end.
                int result = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : va.compareTo(vb));
                return "desc".equals(order) ? -result : result;
            }

            @SuppressWarnings("rawtypes")
            private Comparable value(E e) {
                try {
                    Method method = e.getClass().getMethod(getterName);
                    return (Comparable) method.invoke(e);
                } catch (Exception ex) {
                    // A missing getter, a failing call or a value that is not Comparable is
                    // wrapped with the getter's name, and this stops the sort.
                    throw new IllegalArgumentException(getterName, ex);
                }
            }
        });
    }
}
