/*
 * Opens photopx.db at version 1 and, when the file is first created, creates photopxtable with two
 * text columns, path and pxinfo, and no key. PhotoInfoDAO reaches it through the lazily built
 * getInstance singleton.
 */
package com.brinero.mobileclean.small.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoInfoDAOHelper extends SQLiteOpenHelper {
	/** DB Name */
	private static final String DB_NAME = "photopx.db";
	/** DB Version **/	
	private static final int DB_VERSION = 1;  
	public static final String TAG = "DatabaseHelper";
	/**
	 * volatile, together with the second null check inside the lock, keeps two threads from each
	 * building a helper.
	 */
	private static volatile PhotoInfoDAOHelper mInstance;

	public static PhotoInfoDAOHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (PhotoInfoDAOHelper.class) {
				if (mInstance == null) {
					// Only the first caller's context is used; later calls ignore their argument.
					mInstance = new PhotoInfoDAOHelper(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * new an instance
	 * @param context
	 */
	public PhotoInfoDAOHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS photopxtable(path varchar,pxinfo varchar)";

		db.execSQL(TABLE_CREATE);// create table
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
