/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on SQLite with just the members the project calls.
 */
package com.activeandroid;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

/**
 * A row of the table named by the subclass's @Table; its @Column fields are the columns.
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    /**
     * Inserts a new row or updates this one; returns the row id.
     */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            // ActiveAndroid also caches the saved model and notifies content observers; neither
            // happens here.
            mId = ActiveAndroid.getDatabase().insert("\"" + info.name + "\"", null, info.values(this));
        } else {
            ActiveAndroid.getDatabase().update("\"" + info.name + "\"", info.values(this),
                    "Id = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id = ?", id).executeSingle();
    }

    public static void delete(Class<? extends Model> type, long id) {
        new Delete().from(type).where("Id = ?", id).execute();
    }
}
