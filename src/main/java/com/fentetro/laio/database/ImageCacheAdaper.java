/*
 * Stores and looks up image cache records in the SQLite table laio_imagecache, with columns Id,
 * UUID, ImgType, ImgName and UpdateTime. Records are found either by the numeric Id or by the UUID
 * and ImgType pair. Each public method opens the shared database field before its work and closes
 * it afterwards, so the connection is not held between calls. Failures are printed and passed to
 * CrashHandler, and the method then returns a value such as null, false or -1 instead of throwing;
 * the two delete methods have no catch.
 */
package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.data.ImageCacheData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片URL本地缓存
 */
public class ImageCacheAdaper {
    /**
     * Set by open() and reset to null by close(), so every method calls open() first and does not
     * rely on an earlier handle.
     */
    SQLiteDatabase db;
    DBCacheHelper helper;
    Context context;

    /**
     * The constructor opens the database at once, and each method reopens it again if an earlier
     * call closed it.
     */
    public ImageCacheAdaper(Context context) {
        this.context = context;
        helper = DBCacheHelper.getInstance(context);
        open();
    }

    /**
     * Reuses the handle if it is still open, otherwise asks the helper for a writable database, so
     * calling it twice in a row does no extra work.
     */
    public void open() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }

    /**
     * Nulling the field after close makes the next open() fetch a fresh handle instead of using a
     * closed one.
     */
    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * get一个列表
     */
    public List<ImageCacheData> list() {
        // Stays null if an exception occurs, which lets callers tell a failure apart from an empty
        // table, where an empty list is returned.
        List<ImageCacheData> result = null;
        try {
            open();

            result = new ArrayList<ImageCacheData>();
            String sql = "select * from laio_imagecache";
            Cursor cursor = db.rawQuery(sql, null);

            // Columns are looked up by name on each row, so the order of columns in the table does
            // not matter.
            while (cursor.moveToNext()) {
                int Id = cursor.getInt(cursor.getColumnIndex("Id"));
                String UUID = cursor.getString(cursor.getColumnIndex("UUID"));
                String ImgType = cursor.getString(cursor
                        .getColumnIndex("ImgType"));
                String ImgName = cursor.getString(cursor
                        .getColumnIndex("ImgName"));
                String UpdateTime = cursor.getString(cursor
                        .getColumnIndex("UpdateTime"));

                ImageCacheData item = new ImageCacheData(Id, UUID, ImgType,
                        ImgName, UpdateTime);

                result.add(item);
            }

            close();
        } catch (Exception e) {
            e.printStackTrace();

            CrashHandler.getInstance().reportError(e);
            result = null;
        }

        return result;
    }

    /**
     * 增加一条
     */
    public long insert(String UUID, String ImgType, String ImgName, String UpdateTime) {
        // Returns 0 if any argument is null, -1 on an exception, and otherwise the value from
        // SQLiteDatabase.insert, which is the new row id or -1.
        long result = 0;
        if (UUID == null || ImgType == null || ImgName == null || UpdateTime == null) {
            return result;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("UUID", UUID);
            cv.put("ImgType", ImgType);
            cv.put("ImgName", ImgName);
            cv.put("UpdateTime", UpdateTime);

            open();
            result = db.insert("laio_imagecache", null, cv);
            close();
        } catch (Exception e) {
            e.printStackTrace();

            result = -1;
            CrashHandler.getInstance().reportError(e);
        }

        return result;
    }

    /**
     * 根据Id删除
     */
    public boolean delete(long Id) {
        boolean result = false;

        open();
        // Id is a long joined into the where clause as text, so no argument binding is needed;
        // true means at least one row was removed.
        result = db.delete("laio_imagecache", "Id = " + Id, null) > 0;
        close();

        return result;
    }

    /**
     * 根据UUID、ImgType删除
     */
    public boolean delete(String UUID, String ImgType) {
        boolean result = false;

        if (UUID == null || ImgType == null) {
            return result;
        }

        open();
        result = db.delete("laio_imagecache", "UUID = ? and ImgType = ? ", new String[]{UUID, ImgType}) > 0;
        close();

        return result;
    }

    /**
     * 根据主键，查询唯一一个记录
     */
    public ImageCacheData query(long Id) {
        ImageCacheData result = null;

        try {
            open();

            String sql = "select * from laio_imagecache where Id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(Id)});
            // An Id with no matching row leaves result null, and so does an exception.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int mId = cursor.getInt(cursor.getColumnIndex("Id"));
                String UUID = cursor.getString(cursor.getColumnIndex("UUID"));
                String ImgType = cursor.getString(cursor
                        .getColumnIndex("ImgType"));
                String ImgName = cursor.getString(cursor
                        .getColumnIndex("ImgName"));
                String UpdateTime = cursor.getString(cursor
                        .getColumnIndex("UpdateTime"));

                result = new ImageCacheData(mId, UUID, ImgType,
                        ImgName, UpdateTime);
            }
            close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);
        }

        return result;
    }

    /**
     * 根据UUID、ImgType查询唯一一个记录
     */
    public ImageCacheData query(String UUID, String ImgType) {
        ImageCacheData result = null;

        if (UUID == null || ImgType == null) {
            return result;
        }

        try {
            open();

            String sql = "select * from laio_imagecache where UUID = ? and ImgType = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{UUID, ImgType});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int Id = cursor.getInt(cursor.getColumnIndex("Id"));
                // These two reads discard their values; the record is built from the UUID and
                // ImgType arguments, which the where clause has already matched.
                cursor.getString(cursor.getColumnIndex("UUID"));
                cursor.getString(cursor
                        .getColumnIndex("ImgType"));
                String ImgName = cursor.getString(cursor
                        .getColumnIndex("ImgName"));
                String UpdateTime = cursor.getString(cursor
                        .getColumnIndex("UpdateTime"));

                result = new ImageCacheData(Id, UUID, ImgType,
                        ImgName, UpdateTime);
            }
            close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);
        }

        return result;
    }

    /**
     * 执行sql语句
     */
    public void exeSQL(String sql, String[] args) {
        // Only SQLException is caught here; sql and args go straight to execSQL, so args must
        // match the placeholders in sql.
        try {
            open();
            db.execSQL(sql, args);
            close();
        } catch (SQLException e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);
        }
    }

    /**
     * 根据Id修改一条记录
     */
    public boolean update(long Id, String UUID, String ImgType, String ImgName,
                          String UpdateTime) {
        boolean result = false;
        if (UUID == null || ImgType == null || ImgName == null || UpdateTime == null) {
            return result;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("UUID", UUID);
            cv.put("ImgType", ImgType);
            cv.put("ImgName", ImgName);
            cv.put("UpdateTime", UpdateTime);

            open();
            // All four columns are rewritten, so passing the current UUID and ImgType keeps them;
            // false means no row had this Id.
            result = db.update("laio_imagecache", cv, "Id = " + Id, null) > 0;
            close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            CrashHandler.getInstance().reportError(e);
        }

        return result;
    }

    /**
     * 根据UUID、ImgType修改一条记录
     */
    public boolean update(String UUID, String ImgType, String ImgName,
                          String UpdateTime) {
        boolean result = false;
        if (UUID == null || ImgType == null || ImgName == null || UpdateTime == null) {
            return result;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("UUID", UUID);
            cv.put("ImgType", ImgType);
            cv.put("ImgName", ImgName);
            cv.put("UpdateTime", UpdateTime);

            open();
            // The UUID and ImgType written are the same ones matched in the where clause, so only
            // ImgName and UpdateTime actually change.
            result = db.update("laio_imagecache", cv, "UUID = ? and ImgType = ? ", new String[]{UUID, ImgType}) > 0;
            close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            CrashHandler.getInstance().reportError(e);
        }

        return result;
    }

}
