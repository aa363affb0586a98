/*
 * Stores and reads package names in the processwhite table through a single shared instance. add
 * and deleteAll change rows, and findAll returns the bare names. findAllInfo also resolves each
 * name's label and icon through PackageManager. Every method opens its own database and closes it
 * again after use.
 */
package com.brinero.mobileclean.small.process;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinero.mobileclean.small.model.ProcessInfo;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessWhiteDao {
	private WhiteProcessDBOpenHelper helper;
	/**
	 * Holds the one shared instance; the context from the first getInstance call is the one kept
	 * for its whole life.
	 */
	private static ProcessWhiteDao dao;
	private Context context;
	
	private ProcessWhiteDao(Context context) {
		helper = new WhiteProcessDBOpenHelper(context);
		this.context = context;
	}
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static ProcessWhiteDao getInstance(Context context){
		if (dao == null) {
			synchronized (ProcessWhiteDao.class) {
				if (dao == null) {
					dao = new ProcessWhiteDao(context);
				}
			}
		}
		return dao;
	}
	
	/**
	 * Returns false when SQLite reports failure with -1. The table has no unique constraint, so
	 * the same name can be stored more than once.
	 */
	public boolean add(String packName){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("packname", packName);
		long insert = db.insert("processwhite", null, values);
		db.close();
		return insert != -1;
	}
	
	/**
	 * Removes all rows holding this name and returns true if at least one was deleted.
	 */
	public boolean deleteAll(String packName){
		SQLiteDatabase db = helper.getWritableDatabase();
		int delcount = db.delete("processwhite", "packname=?", new String[]{packName});
		db.close();
		return delcount > 0;
	}
	
	/**
	 * Returns null if opening or querying fails before the list is created; otherwise it returns
	 * the names in query order.
	 */
	public List<String> findAll(){
		List<String> list = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("processwhite", new String[]{"packname"}, null, null, null, null, null);
			list = new ArrayList<String>();
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns an empty list rather than null when nothing is stored. A package that is no longer
	 * installed keeps its package name as the label and falls back to the launcher icon.
	 */
	public List<ProcessInfo> findAllInfo(){
		PackageManager pm = context.getPackageManager();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("processwhite", new String[]{"packname"}, null, null, null, null, null);
		List<ProcessInfo> infos = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				ProcessInfo info = new ProcessInfo();
				String packname = cursor.getString(0);
				info.setPackName(packname);
				try {
					PackageInfo packinfo = pm.getPackageInfo(packname, 0);
					info.setAppIcon(packinfo.applicationInfo.loadIcon(pm));
					info.setAppName(packinfo.applicationInfo.loadLabel(pm).toString());
				} catch (PackageManager.NameNotFoundException e) {
					info.setAppName(packname);
					info.setAppIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
				}
				infos.add(info);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
}
