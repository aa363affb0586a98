/*
 * Stores and looks up one pxinfo text per image path in the photopxtable table, through the
 * database helper singleton. add, deleteByPath and selectPxStrInfoByPath catch exceptions and
 * report failure as false or an empty string; showAllInfo logs every row.
 */
package com.brinero.mobileclean.small.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

public class PhotoInfoDAO {
	
	public PhotoInfoDAOHelper dbOpenHelper;
	private Context mContext;
	public PhotoInfoDAO(Context context) {
		dbOpenHelper = PhotoInfoDAOHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * 
	 * @param path
	 * @param pxInfo
	 * @return boolean isSucceed
	 */
	public boolean add(String path, String pxInfo) {
		// Stays 0 if opening the database or inserting throws, so the method returns false; insert
		// returns -1 on failure, which also fails the > 0 test.
		long rowId = 0;
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("path", path);
			values.put("pxinfo", pxInfo);
			rowId = db.insert("photopxtable", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// rowId > 0 add succeed
		return rowId > 0 ? true : false;
	}

	/**
	 *
	 * @param path
	 * @return boolean isSucceed
	 */
	public boolean deleteByPath(String path) {
		int deletedRows = 0;
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// The table has no unique key, so a path added twice has two rows, and every matching
			// row is deleted.
			deletedRows = db.delete("photopxtable", "path=?", new String[] { path });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deletedRows > 0 ? true : false;
	}

	/**
	 * @param path
	 * @return pxInfo
	 */
	public String selectPxStrInfoByPath(String path) {
		// A null or empty path, a missing row and an exception all return this empty string.
		String pxInfo = "";
		if (!TextUtils.isEmpty(path)) {
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				Cursor cursor = db.query("photopxtable", new String[] { "pxinfo" },
						"path=?", new String[] { path }, null, null, null);
				if (cursor != null) {
					// If the path is stored more than once, only the first returned row is read.
					if (cursor.moveToFirst()) {
						pxInfo = cursor.getString(0);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pxInfo;
	}

	public void showAllInfo() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.query("photopxtable", new String[] { "path",
				"pxinfo" }, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Log.e("PhotoInfoDao", "path=" + cursor.getString(0) + ","
						+ "pxInfo=" + cursor.getString(1));
			}
			cursor.close();
		}
	}
}
