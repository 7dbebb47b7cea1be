/*
 * Keeps school notices in the SchoolNotice table of the database that PublicDBManager holds open,
 * through one shared adapter. insert files a new notice as unread and not yet fetched. getList
 * pages through the rows, update stores the fetched text and marks the row, and UpdateMsg reads
 * the stored text back.
 */
package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentetro.laio.data.index.SchoolNoticeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The local school-notice table SchoolNotice (驾校通知), newest first, ten a page.
 */
public class MsgJxtzAdapter {
    private static final int PAGE_SIZE = 10;
    private static MsgJxtzAdapter instance;
    private final SQLiteDatabase db;

    private MsgJxtzAdapter(Context context) {
        db = PublicDBManager.getInstance(context).getDatabase();
    }

    /**
     * synchronized so two threads cannot create two adapters. The database belongs to
     * PublicDBManager and is not closed anywhere in this class.
     */
    public static synchronized MsgJxtzAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new MsgJxtzAdapter(context);
        }
        return instance;
    }

    /**
     * Pages count from 0. Page 2 skips 2 × 10 = 20 rows and returns rows 21 to 30, and a page past
     * the end returns an empty list.
     */
    public List<SchoolNoticeData> getList(int page) {
        List<SchoolNoticeData> list = new ArrayList<SchoolNoticeData>();
        // Rows with equal puddate fall back to _id, so the order stays the same between calls and
        // no row is repeated or skipped across pages.
        Cursor c = db.rawQuery("select * from SchoolNotice order by puddate desc, _id desc limit ? offset ?",
                new String[]{String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE)});
        while (c.moveToNext()) {
            SchoolNoticeData data = new SchoolNoticeData();
            data._id = c.getInt(c.getColumnIndex("_id"));
            data.msgid = c.getInt(c.getColumnIndex("msgid"));
            data.title = c.getString(c.getColumnIndex("title"));
            data.msg = c.getString(c.getColumnIndex("msg"));
            data.puddate = c.getString(c.getColumnIndex("puddate"));
            data.isread = c.getInt(c.getColumnIndex("isread"));
            data.isget = c.getInt(c.getColumnIndex("isget"));
            list.add(data);
        }
        c.close();
        return list;
    }

    /** Stores the fetched full text of a notice and marks it read. */
    public void update(int _id, String msg) {
        db.execSQL("update SchoolNotice set msg=?, isread=1, isget=1 where _id=?", new Object[]{msg, _id});
    }

    public String UpdateMsg(int _id) {
        Cursor c = db.rawQuery("select msg from SchoolNotice where _id=?", new String[]{String.valueOf(_id)});
        // Returns null both when no row has that _id and when the row's msg is null.
        String msg = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return msg;
    }

    /** A new notice from the server (4116); one already stored (same msgid) is skipped: returns -1. */
    public long insert(int msgid, String title, String msg, String puddate) {
        ContentValues cv = new ContentValues();
        cv.put("msgid", msgid);
        cv.put("title", title);
        cv.put("msg", msg);
        cv.put("puddate", puddate);
        cv.put("isread", 0);
        cv.put("isget", 0);
        // On a duplicate the stored row is left untouched, so its read flag and fetched text
        // survive a repeated delivery.
        return db.insertWithOnConflict("SchoolNotice", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
