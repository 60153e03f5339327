/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on SQLite with just the members the project calls.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A model class's table: its name, its @Column fields, and the mapping of rows to objects.
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    final String name;
    final Map<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null) {
                    f.setAccessible(true);
                    columns.put(column.name().length() > 0 ? column.name() : f.getName(), f);
                }
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name
                + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
        }
        // The table is created here, on the first use of a model class, while ActiveAndroid
        // creates every table when the database is first created.
        ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
    }

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    static synchronized void clear() {
        INFOS.clear();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "TEXT";
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = e.getValue().get(model);
                if (v == null) values.putNull(e.getKey());
                else if (v instanceof Boolean) values.put(e.getKey(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(e.getKey(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(e.getKey(), ((Number) v).longValue());
                else values.put(e.getKey(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    public <T extends Model> List<T> read(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                model.setId(cursor.getLong(cursor.getColumnIndex("Id")));
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int i = cursor.getColumnIndex(e.getKey());
                    if (i < 0 || cursor.isNull(i)) continue;
                    Field f = e.getValue();
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                    else f.set(model, cursor.getString(i));
                }
                list.add(model);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
