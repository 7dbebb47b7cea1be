package com.fentetro.laio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the local database laio.db3 (copied from the assets by PublicDBHelper). Rows become
 * objects of the asked class by column name (fastjson fills fields and setters). The int-keyed
 * queries read the shared dictionary laio_dict, whose TypeId says which list a row belongs to.
 */
public class PublicDBManager {
    private static PublicDBManager instance;
    private final SQLiteDatabase db;

    /**
     * Opened once per process with the application context and kept open. MsgAdaper and
     * MsgJxtzAdapter share this same handle.
     */
    private PublicDBManager(Context context) {
        db = new PublicDBHelper(context.getApplicationContext()).getWritableDatabase();
    }

    public static synchronized PublicDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new PublicDBManager(context);
        }
        return instance;
    }

    /**
     * Package-private, so only classes in the database package get the raw handle.
     */
    SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * The caller must close the returned Cursor.
     */
    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    /** The first row of table matching where, or null. */
    public <T> T queryBySelection(Class<T> cls, String table, String where, String... args) {
        // The limit "1" reads at most one row. With no order given, SQLite decides which matching
        // row comes first.
        List<T> list = query(cls, table, where, args, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Row id of the dictionary list typeId, or null; where narrows it further when given. */
    public <T> T queryById(Class<T> cls, int typeId, int id, String where) {
        // where is appended as text after "and". For example, "IsDel = 0" gives "TypeId = ? and Id
        // = ? and IsDel = 0".
        List<T> list = query(cls, "laio_dict", "TypeId = ? and Id = ?" + (where == null ? "" : " and " + where),
                new String[]{String.valueOf(typeId), String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> void queryList(Class<T> cls, int typeId, DBCallBack<T> callBack) {
        // Only rows with IsDel 0 are returned, in ascending Id.
        queryList(cls, "laio_dict", "TypeId = ? and IsDel = 0", new String[]{String.valueOf(typeId)}, "Id asc", callBack);
    }

    public <T> void queryList(Class<T> cls, String table, DBCallBack<T> callBack) {
        queryList(cls, table, null, null, null, callBack);
    }

    public <T> void queryList(Class<T> cls, String table, String where, String[] args, DBCallBack<T> callBack) {
        queryList(cls, table, where, args, null, callBack);
    }

    /** Reads off the main thread; the list reaches callBack.onCallBackList on the main thread. */
    public <T> void queryList(final Class<T> cls, final String table, final String where, final String[] args,
                              final String orderBy, final DBCallBack<T> callBack) {
        DBAsyncOperation.execute(new DBAsyncOperation.DBCallBack<List<T>>() {
            @Override
            public List<T> doThingInBack() {
                return query(cls, table, where, args, orderBy, null);
            }

            @Override
            public void onCallBack(List<T> result) {
                callBack.onCallBackList(result);
            }
        });
    }

    private <T> List<T> query(Class<T> cls, String table, String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        // A null column list selects every column of the table.
        Cursor cursor = db.query(table, null, where, args, null, null, orderBy, limit);
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    // Integers go in as long and reals as double; fastjson narrows them to the
                    // field type, for example 3L into an int field.
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    // A NULL column is skipped, so the field keeps its Java default: null, 0 or
                    // false.
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                        break;
                }
            }
            // Columns with no matching field or setter are ignored by fastjson.
            list.add(row.toJavaObject(cls));
        }
        cursor.close();
        return list;
    }
}
