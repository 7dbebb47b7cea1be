/*
 * Runs a caller's database work off the main thread with an AsyncTask and hands the result back
 * through the callback.
 */
package com.fentetro.laio.database;

import android.os.AsyncTask;

/**
 * 异步数据库操作
 */
public class DBAsyncOperation {

    public interface DBCallBack<R> {
        public R doThingInBack();

        public void onCallBack(R result);
    }

    /**
     * A null callback does nothing; doThingInBack runs on a background thread, onCallBack on the
     * UI thread, and the 0 passed to execute is never read.
     */
    public static <T> void execute(final DBCallBack<T> callBack) {
        if (callBack != null) {
            new AsyncTask<Integer, Integer, T>() {
                @Override
                protected T doInBackground(Integer... params) {
                    return callBack.doThingInBack();
                }

                @Override
                protected void onPostExecute(T t) {
                    callBack.onCallBack(t);
                }
            }.execute(0);
        }
    }
}
