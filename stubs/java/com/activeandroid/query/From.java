/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on SQLite with just the members the project calls.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM part of a select or a delete, with its WHERE clause (values bound as parameters),
 * LIMIT and OFFSET.
 */
public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private final List<String> args = new ArrayList<>();
    private Integer limit;
    private Integer offset;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        if (values != null) {
            // Each value is bound as its String.valueOf text, so true binds as "true";
            // ActiveAndroid binds a boolean as 1 or 0 and a Model as its id.
            for (Object v : values) args.add(String.valueOf(v));
        }
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    private String table() {
        return "\"" + SQLiteUtils.tableName(type) + "\"";
    }

    private String[] argArray() {
        return args.toArray(new String[0]);
    }

    /**
     * The matching rows; for a delete, removes them and returns an empty list.
     */
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo.of(type);
        if (delete) {
            db.delete(table(), where, argArray());
            // A delete returns an empty list here, where ActiveAndroid's execute returns null for
            // a delete.
            return new ArrayList<>();
        }
        String sql = "SELECT * FROM " + table() + (where == null ? "" : " WHERE " + where)
                + (limit == null ? "" : " LIMIT " + limit) + (offset == null ? "" : " OFFSET " + offset);
        return SQLiteUtils.rawQuery((Class<T>) type, sql, argArray());
    }

    public <T extends Model> T executeSingle() {
        limit = 1;
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        TableInfo.of(type);
        Cursor c = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*) FROM " + table()
                + (where == null ? "" : " WHERE " + where), argArray());
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
