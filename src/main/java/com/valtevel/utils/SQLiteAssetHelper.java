package com.valtevel.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SQLiteOpenHelper for a database that may ship with the app: when assets/databases/&lt;name&gt;
 * exists and the database file does not yet, the asset is copied into the database path before the
 * first open. Without such an asset it is a plain SQLiteOpenHelper and onCreate makes the tables.
 */
public class SQLiteAssetHelper extends SQLiteOpenHelper {

	private static final String ASSET_DB_PATH = "databases";

	private final Context mContext;
	private final String mName;

	public SQLiteAssetHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
		mName = name;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		copyDatabaseFromAssets();
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		copyDatabaseFromAssets();
		return super.getReadableDatabase();
	}

	/**
	 * A shipped database needs no tables made; subclasses that build their own override this.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void copyDatabaseFromAssets() {
		File dbFile = mContext.getDatabasePath(mName);
		if (dbFile.exists()) {
			return;
		}
		InputStream is = null;
		try {
			is = mContext.getAssets().open(ASSET_DB_PATH + "/" + mName);
		} catch (FileNotFoundException e) {
			return;// 没有随应用发布的数据库
		} catch (IOException e) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		OutputStream os = null;
		try {
			os = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			dbFile.delete();
		} finally {
			try {
				is.close();
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
