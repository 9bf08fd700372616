// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.SqlInfo: an SQL text with its positional (?) values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {

    private final String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        bindArgs.add(arg);
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }
}
