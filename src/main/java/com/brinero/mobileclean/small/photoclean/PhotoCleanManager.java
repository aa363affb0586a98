/*
 * Keeps one in-memory list of photo clean entries and mirrors it to the app's file cache as a Gson
 * JSON string under a fixed key. The constructor loads the saved list. getAllPhotoCleans hands out
 * that same list, and setPhotoCleanInfos replaces its contents and writes it back.
 */
package com.brinero.mobileclean.small.photoclean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.file.ObjectSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhotoCleanManager {
	private static final String TAG = "PhotoCleanManager";
	private static final String kPhotoCleanFileName = "kPhotoCleanFileName";
	private static PhotoCleanManager instance;
	private List<PhotoCleanInfo> items = null;

	/**
	 * Lazily creates the shared instance with double-checked locking; the constructor is also
	 * public, so further instances can be created directly.
	 */
	public static PhotoCleanManager instance()
	{
		if (instance == null) {
			synchronized (PhotoCleanManager.class) {
				if (instance == null) {
					instance = new PhotoCleanManager();
				}
			}
		}
		return instance;
	}

	public List<PhotoCleanInfo> getAllPhotoCleans() {
		// Returns the live list, not a copy, so changes made by the caller are part of the next
		// save.
		return items;
	}

	public PhotoCleanManager() {
		items = new ArrayList<>();
		unArchivePhotoCleanInfos();
	}

	public void setPhotoCleanInfos(List<PhotoCleanInfo> photoCleanInfos)
	{
		if (photoCleanInfos != null) {
			items.clear();
			items.addAll(photoCleanInfos);
			savePhotoCleanInfosToDataFile();
		}
	}

	private void unArchivePhotoCleanInfos() {
		Object obj = deserializeInfoByCacheObject(kPhotoCleanFileName);
		// No cache, no entry or a read exception all leave items as the empty list created in the
		// constructor.
		if (obj != null) {
			try {
				String json = (String) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<PhotoCleanInfo>>() {
				}.getType();
				items = gson.fromJson(json, type);
				if (items != null) {
					Log.e(TAG, "PhotoCleanManagerunArchiveMagThemeInfos size:" + items.size());
				} else {
					// Gson yields null for empty JSON input, so this keeps items non-null.
					items = new ArrayList<>();
				}
			} catch (JsonSyntaxException e) {
				Log.e(TAG, "PhotoCleanManagerunarchive error:" + e.toString());
			}
		}
	}

	private void savePhotoCleanInfosToDataFile() {
		if (items != null && FileUtils.getFileCache() != null) {
			try {
				Log.e(TAG, "保存数据");
				Gson gson = new Gson();
				String json = gson.toJson(items);
				FileUtils.getFileCache().put(kPhotoCleanFileName,
						json, new ObjectSerializer());
			} catch (Exception e) {
				Log.e(TAG, "saveIntruderModelsToDataFile: " + e);
				e.printStackTrace();
			}
		}
	}

	private Object deserializeInfoByCacheObject(String key) {
		Object obj = null;
		// A null or empty key, a missing cache or a read exception all make this return null.
		if (key != null && key.length() != 0) {
			try {
				if (FileUtils.getFileCache() != null) {
					obj = FileUtils.getFileCache().get(key,
							new ObjectSerializer());
				}
			} catch (Exception e) {
				Log.v(TAG, "PhotoCleanManagerdeserializeAblumCacheObject error:" + e.toString());
			}
			if (obj == null) {
				Log.v(TAG, "PhotoCleanManagerdeserializeAblumCacheObject is null");
			}
		}
		return obj;
	}
}
