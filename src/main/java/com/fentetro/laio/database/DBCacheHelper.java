package com.fentetro.laio.database;

import android.content.Context;

/**
 * Helper of the image cache table laio_imagecache in laio.db3. It is a helper of its own because
 * ImageCacheAdaper closes its database after every use, which must not close the one that
 * PublicDBManager keeps open.
 */
public class DBCacheHelper extends PublicDBHelper {
    private static DBCacheHelper instance;

    private DBCacheHelper(Context context) {
        super(context);
    }

    /**
     * One helper per process, built on the application context so that no Activity is held after
     * it ends.
     */
    public static synchronized DBCacheHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBCacheHelper(context.getApplicationContext());
        }
        return instance;
    }
}
