/*
 * Creates whiteprocess.db at version 1 with the processwhite table that ProcessWhiteDao reads and
 * writes.
 */
package com.brinero.mobileclean.small.process;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//存储进程锁数据
public class WhiteProcessDBOpenHelper extends SQLiteOpenHelper{

	public WhiteProcessDBOpenHelper(Context context) {
		super(context, "whiteprocess.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each row gets an autoincrement _id, and packname holds the package name used for lookups
		// and deletes.
		db.execSQL("create table processwhite (_id integer primary key autoincrement,packname varchar(40))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
