// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.Selector: a SELECT on an entity's table with a
// parameterised WHERE (see WhereBuilder) and an ORDER BY.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

public class Selector {

    private final Class<?> entityType;
    private final WhereBuilder where = new WhereBuilder();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder group) {
        where.and(group);
        return this;
    }

    /**
     * A later call replaces the earlier ORDER BY, whereas the xUtils Selector keeps every orderBy
     * call and sorts by each in turn.
     */
    public Selector orderBy(String columnName, boolean desc) {
        orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Object[] getBindArgs() {
        return where.getBindArgs();
    }

    @Override
    public String toString() {
        String sql = "SELECT * FROM \"" + entityType.getAnnotation(Table.class).name() + "\"";
        if (where.toString().length() > 0) {
            sql += " WHERE " + where;
        }
        if (orderBy != null) {
            sql += " ORDER BY " + orderBy;
        }
        return sql;
    }
}
