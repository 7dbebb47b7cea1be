package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The local message table MsgList: received messages (filed by DataCenter) and the ones the coach
 * sends (isSend 0 until the server has taken them).
 */
public class MsgAdaper {
    private static MsgAdaper instance;
    private final SQLiteDatabase db;

    /**
     * Shares the handle PublicDBManager keeps open instead of opening its own. Closing db here
     * would close it for PublicDBManager too.
     */
    private MsgAdaper(Context context) {
        db = PublicDBManager.getInstance(context).getDatabase();
    }

    public static synchronized MsgAdaper getInstance(Context context) {
        if (instance == null) {
            instance = new MsgAdaper(context);
        }
        return instance;
    }

    /**
     * Runs the SQL as given; args bind to its ? placeholders in order.
     */
    public void exeSQL(String sql, String[] args) {
        db.execSQL(sql, args);
    }

    /**
     * The caller must close the returned Cursor.
     */
    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    /** The new row's _id, -1 on failure. */
    public long insert(int isSend, String FromM, String Msg, String Time, int Type, String Key, String ShowName,
                       int isRead, String ToM, String LocalTime, int isSelf, String TagName) {
        ContentValues cv = new ContentValues();
        cv.put("isSend", isSend);
        cv.put("FromM", FromM);
        cv.put("Msg", Msg);
        cv.put("Time", Time);
        cv.put("Type", Type);
        cv.put("Key", Key);
        cv.put("ShowName", ShowName);
        cv.put("isRead", isRead);
        cv.put("ToM", ToM);
        cv.put("LocalTime", LocalTime);
        cv.put("isSelf", isSelf);
        cv.put("TagName", TagName);
        // Goes through insert(ContentValues), so the same duplicate rule applies here.
        return insert(cv);
    }

    /** -1 also when a received message (same MsgID) is stored already. */
    public long insert(ContentValues cv) {
        // Any constraint clash, not only a repeated MsgID, is swallowed this way; no exception
        // reaches the caller.
        return db.insertWithOnConflict("MsgList", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
