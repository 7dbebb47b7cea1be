/*
 * Installs the app's SQLite database by copying a prepackaged file from the APK assets to the
 * app's database path, before SQLiteOpenHelper opens it. Construction resolves DB_PATH and calls
 * createDataBase. That method uses checkDBExist to test whether the file exists and carries a
 * stored version of at least DB_VERSION. If not, copyDataBase overwrites the file from assets and
 * stamps the version, so the next check passes.
 */
package com.fentetro.laio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentetro.laio.common.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PublicDBHelper extends SQLiteOpenHelper {
	private Context context;
	MyLog mylog = new MyLog(getClass());
	/**
	 * Stored user_version below this value makes checkDBExist fail, so raising it forces a fresh
	 * copy from assets on next construction.
	 */
	private final static int DB_VERSION = 3;
	private static String DB_PATH = "";
	public static final String DATABASE_NAME = "laio.db3";

	public PublicDBHelper(Context context) {
		this(context, DB_VERSION);
	}

	public PublicDBHelper(Context context, int version) {
		this(context, DATABASE_NAME, version);
	}

	public PublicDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
		// Static and always derived from DATABASE_NAME, even when another name is passed; each
		// construction overwrites it.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
		// Runs before any getReadableDatabase call, so SQLiteOpenHelper finds the copied file
		// already stamped with the version.
		createDataBase();
	}

	public void createDataBase() {
		boolean dbExist = checkDBExist();
		if (dbExist) {
			mylog.i("PublicDBHelper>>>数据库已存在");
		} else {
			mylog.i("PublicDBHelper>>>拷贝数据库");
			File file = new File(DB_PATH);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}
			// Creates an empty database file at the path, which copyDataBase then overwrites byte
			// for byte.
			SQLiteDatabase sqtliteDb = SQLiteDatabase.openOrCreateDatabase(file,
					null);
			if (sqtliteDb != null) {
				sqtliteDb.close();
			}
			copyDataBase();
		}
	}

	/**
	 * Returns true only when the file exists, opens read-only and has version >= DB_VERSION; e.g.
	 * stored version 2 gives false and triggers a recopy.
	 */
	private boolean checkDBExist() {
		mylog.i("PublicDBHelper>>>检查数据库checkDBExist");
		boolean result = true;
		File file = new File(DB_PATH);
		if (file.exists()) {
			SQLiteDatabase checkDB = null;
			try {
				checkDB = SQLiteDatabase.openDatabase(DB_PATH, null,
						SQLiteDatabase.OPEN_READONLY);
				if (checkDB != null) {
					mylog.e("=======0====>" + checkDB.getVersion());
					if (checkDB.getVersion() < DB_VERSION) {
						checkDB.close();
						return false;
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				return false;
			}
			if (checkDB != null) {
				checkDB.close();
			}
			if (checkDB == null) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	private void copyDataBase() {
		mylog.i("PublicDBHelper>>>拷贝数据库copyDataBase");
		try {
			InputStream myInput = context.getAssets().open(DATABASE_NAME);
			FileOutputStream myOutput = new FileOutputStream(DB_PATH);
			byte[] buffer = new byte[2048];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();

			try {
				SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(DB_PATH,
						null, SQLiteDatabase.OPEN_READWRITE);
				if (checkDB != null) {
					mylog.e("=======1====>" + checkDB.getVersion());
					// Stamping the version here is what lets checkDBExist accept this file on
					// later runs.
					checkDB.setVersion(DB_VERSION);
					mylog.e("=======2====>" + checkDB.getVersion());
					checkDB.close();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			File file = new File(DB_PATH);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The schema comes from the asset, so nothing is created here.
		mylog.i("PublicDBHelper>>>创建数据库onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mylog.i("PublicDBHelper>>>升级数据库onUpgrade"+"-----oldVersion|"
		                 + oldVersion + "-----newVersion|" + newVersion);
		// Only a target version of 2 triggers a recopy; every other target version does nothing.
		switch (newVersion) {
		case 2:
			context.getDatabasePath(DB_PATH).delete();
			createDataBase();
			break;

		default:
			break;
		}

	}
}
