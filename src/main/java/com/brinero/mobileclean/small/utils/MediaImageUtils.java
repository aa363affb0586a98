package com.brinero.mobileclean.small.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brinero.mobileclean.small.model.PhotoCleanInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and removes rows of the MediaStore images table. The files themselves are deleted by the
 * callers.
 */
public class MediaImageUtils {

    /**
     * Paths of the JPEG and PNG images whose folder is named "camera" (any case), newest taken
     * first: the same photos that CleanPhotoActivity treats as camera photos.
     */
    public static List<String> getAllCameraPhotoPaths(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    File folder = new File(path).getParentFile();
                    if (folder != null && TextUtils.equals(folder.getName().toLowerCase(), "camera")) {
                        paths.add(path);
                    }
                }
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * Removes the MediaStore row of the image with this path.
     */
    public static void deleteByPath(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByInfos(Context context, List<PhotoCleanInfo> infos) {
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                deleteByPath(context, infos.get(i).getPath());
            }
        }
    }
}
