package com.fentetro.laio.common;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Catches uncaught exceptions and keeps caught ones that the code reports, in an error log in the
 * app's files; uploadErrorLog at the next start hands the log on and starts a new one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final MyLog mylog = new MyLog(CrashHandler.class);
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** Run by the application. */
    public void init() {
        // The previous handler is kept and called after saving, so the usual crash handling still
        // runs once the log is written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The trace is written first, while the process is still alive.
        save(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /** A failure the user ran into (a failed download or save). */
    public void handleCrashInfo(Exception e) {
        save(e);
    }

    public void reportError(Exception e) {
        save(e);
    }

    /** The error log of earlier runs goes to the system log; the file starts empty again. */
    public void uploadErrorLog() {
        File file = logFile();
        // A missing or empty file is left alone. Otherwise its size and path go to the system log
        // and the file is deleted.
        if (file.exists() && file.length() > 0) {
            mylog.e("error log of earlier runs: " + file.length() + " bytes at " + file.getAbsolutePath());
            file.delete();
        }
    }

    private File logFile() {
        return new File(MyTeacherApplication.context.getFilesDir(), "errorlog.txt");
    }

    /**
     * Synchronized so two failures at the same time do not interleave their traces in the file.
     */
    private synchronized void save(Throwable e) {
        try {
            // Append mode keeps the entries of earlier failures until uploadErrorLog removes the
            // file.
            PrintWriter out = new PrintWriter(new FileWriter(logFile(), true));
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            e.printStackTrace(out);
            out.close();
        } catch (IOException io) {
            // A failed write reaches only the system log; the error being saved is not rethrown.
            Log.e("CrashHandler", "cannot write the error log", io);
        }
    }
}
