// Stand-in for xUtils 2.x com.lidroid.xutils.DbUtils: a small ORM over android.database.sqlite.
// An entity is a class with @Table(name); each @Column(column) field is a column (the entities hold
// String, int and Integer fields); the @Id field is the primary key, auto-increment when it is an int
// without @NoAutoIncrement. Tables are made on the first write; saveAll runs in one transaction. The
// database version is kept in the file (user_version); when it rises on an existing file the upgrade
// listener runs first.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> OPENED = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        File file = context.getDatabasePath(dbName);
        DbUtils db = OPENED.get(file.getPath());
        if (db == null || !db.database.isOpen()) {
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            OPENED.put(file.getPath(), db);
        }
        int oldVersion = db.database.getVersion();
        // Only a rising version is handled here, and with no listener the old tables are kept,
        // unlike xUtils, which reacts to any version change and drops the database when no
        // listener is given.
        if (oldVersion < dbVersion) {
            // A new file (version 0) has nothing to upgrade.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // The app always allows transactions (saveAll uses one).
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        // The flag is ignored in this stub, unlike xUtils, where it decides whether saveAll and
        // the other batch writes run inside a transaction.
        return this;
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(sql, new Object[0]);
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(sql, new Object[0]);
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        execNonQuery(sqlInfo.getSql(), sqlInfo.getBindArgs());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[] {tableOf(entityType).name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            ColumnInfo column = table.columns.get(i);
            sql.append(i > 0 ? ", " : "").append('"').append(column.name).append("\" ").append(sqlType(column.field.getType()));
            if (column == table.id) {
                sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        execNonQuery(sql.append(")").toString());
    }

    // Null when the table does not exist yet, else the rows (an empty list when none match).
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector.getEntityType(), selector.toString(), selector.getBindArgs());
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector.getEntityType(), selector + " LIMIT 1", selector.getBindArgs());
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = tableOf(entityType);
        List<T> rows = query(entityType, "SELECT * FROM \"" + table.name + "\" WHERE \"" + table.id.name + "\" = ? LIMIT 1",
                new Object[] {idValue});
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Replaces the row with the same id; an unset auto-increment id (null or 0) inserts a new row.
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity, true);
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        if (tableIsExist(entity.getClass())) {
            execNonQuery("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.name + "\" = ?",
                    new Object[] {get(table.id, entity)});
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (tableIsExist(entityType)) {
            execNonQuery("DELETE FROM \"" + tableOf(entityType).name + "\" WHERE " + whereBuilder,
                    whereBuilder.getBindArgs());
        }
    }

    private void execNonQuery(String sql, Object[] bindArgs) throws DbException {
        try {
            database.execSQL(sql, bindArgs);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private Cursor execQuery(String sql, Object[] bindArgs) throws DbException {
        String[] args = new String[bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(bindArgs[i]);
        }
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Class<?> entityType, String sql, Object[] bindArgs) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        TableInfo table = tableOf(entityType);
        List<T> rows = new ArrayList<T>();
        Cursor cursor = execQuery(sql, bindArgs);
        try {
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (ColumnInfo column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.field.set(entity, read(cursor, index, column.field.getType()));
                    }
                }
                rows.add((T) entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        Object idValue = get(table.id, entity);
        boolean newId = table.autoId
                && (!replace || idValue == null || ((Number) idValue).longValue() == 0);
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>(table.columns);
        if (newId) {
            columns.remove(table.id);
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (ColumnInfo column : columns) {
            names.append(names.length() > 0 ? ", " : "").append('"').append(column.name).append('"');
            marks.append(marks.length() > 0 ? ", ?" : "?");
        }
        String sql = (replace ? "REPLACE" : "INSERT") + " INTO \"" + table.name + "\" (" + names + ") VALUES (" + marks + ")";
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (int i = 0; i < columns.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, get(columns.get(i), entity));
                }
                long rowId = statement.executeInsert();
                // The generated rowid is written back into the id field on plain save and saveAll
                // too, unlike xUtils, where only saveBindingId sets the id.
                if (newId) {
                    table.id.field.set(entity, (int) rowId);
                }
            } finally {
                statement.close();
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static Object get(ColumnInfo column, Object entity) throws DbException {
        try {
            return column.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        return isInt(type) ? cursor.getInt(index) : cursor.getString(index);
    }

    private static boolean isInt(Class<?> type) {
        return type == int.class || type == Integer.class;
    }

    private static String sqlType(Class<?> type) {
        // Only int and Integer map to INTEGER here, and every other field type is stored as TEXT
        // and read back with getString, unlike xUtils, whose converters also handle long, boolean,
        // Date and other types.
        return isInt(type) ? "INTEGER" : "TEXT";
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;

        ColumnInfo(Field field, String name) {
            this.field = field;
            this.name = name;
        }
    }

    private static final class TableInfo {
        String name;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        ColumnInfo id;
        boolean autoId;
    }

    private static TableInfo tableOf(Class<?> entityType) {
        TableInfo table = new TableInfo();
        // A class without @Table fails here with NullPointerException, and only @Column fields
        // become columns, unlike xUtils, which falls back to the class name and also maps fields
        // that have no annotation.
        table.name = entityType.getAnnotation(Table.class).name();
        for (Field field : entityType.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            field.setAccessible(true);
            ColumnInfo info = new ColumnInfo(field, column.column());
            table.columns.add(info);
            if (field.isAnnotationPresent(Id.class)) {
                table.id = info;
                // Only an int or Integer id auto-increments in this stub, while xUtils also
                // auto-increments long ids.
                table.autoId = !field.isAnnotationPresent(NoAutoIncrement.class) && isInt(field.getType());
            }
        }
        return table;
    }
}
