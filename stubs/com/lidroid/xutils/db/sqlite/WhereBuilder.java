// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.WhereBuilder: a WHERE clause of
// "column op ?" terms joined by AND/OR, with the values kept apart as bind values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<Object>();

    WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", term(columnName, op, value), value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", term(columnName, op, value), value);
    }

    // Adds another builder's terms as one group in brackets.
    WhereBuilder and(WhereBuilder group) {
        append("AND", "(" + group.sql + ")", null);
        bindArgs.addAll(group.bindArgs);
        return this;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    @Override
    public String toString() {
        return sql.toString();
    }

    private WhereBuilder append(String connector, String term, Object value) {
        if (sql.length() > 0) {
            sql.append(' ').append(connector).append(' ');
        }
        sql.append(term);
        if (value != null) {
            bindArgs.add(value);
        }
        return this;
    }

    // A null value (only = and != are given variables) becomes IS NULL or IS NOT NULL, with no bind value.
    private static String term(String columnName, String op, Object value) {
        String column = "\"" + columnName + "\"";
        if (value != null) {
            return column + " " + op + " ?";
        }
        return column + ("=".equals(op) ? " IS NULL" : " IS NOT NULL");
    }
}
