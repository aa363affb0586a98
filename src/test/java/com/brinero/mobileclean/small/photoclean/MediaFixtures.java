/*
 * Sets up the media state the photo-cleaning tests run on. install clears the app's cached
 * singletons and registers an in-memory SQLite provider under the MediaStore authority. addImage
 * then writes a real PNG to external storage and inserts its row through that provider, and
 * storeHashes fills the photo-info store. hasRow and storedHash read those stores back, so a test
 * can check what a delete removed. install has to run first in each test, because addImage and
 * hasRow go through the provider it registers; the rest drive the UI and the main looper.
 */
package com.brinero.mobileclean.small.photoclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brinero.mobileclean.small.DAO.PhotoInfoDAO;
import com.brinero.mobileclean.small.DAO.PhotoInfoDAOHelper;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.MediaImageUtils;
import com.brinero.mobileclean.small.utils.PhotoUtils;
import com.xmapps.speed.booster.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Photos for the tests: real PNG files with their rows in a MediaStore images table. They are 8x8
 * pixels, the size PhotoUtils hashes, so their hashes come from their pixels; a private PNG chunk
 * gives each file the size asked for.
 */
final class MediaFixtures {
    /**
     * 1048576; the product is computed as int, which holds it well within range, then widened to
     * long.
     */
    static final long MB = 1024 * 1024;

    /**
     * The statics are cleared before the provider is registered, so each class builds a fresh
     * instance on its next use; setupContentProvider also runs onCreate, giving each test a new
     * empty images table.
     */
    static void install() {
        // The app keeps these in statics, bound to an earlier test's files.
        ReflectionHelpers.setStaticField(PhotoInfoDAOHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileUtils.class, "fileCache", null);
        ReflectionHelpers.setStaticField(PhotoCleanManager.class, "instance", null);
        // Registered under the MediaStore authority, so the app's resolver calls on media URIs
        // reach Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    /** A photo light on its left half (or top half) and dark on the other, in the given light grey. */
    static File addImage(String folder, String name, boolean leftLight, int light, long bytes, long takenTime)
            throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // With leftLight, columns 0-3 get the light grey and columns 4-7 get the dark
                // 0x202020; otherwise rows 0-3 are light, so photos with the same flag differ only
                // in the shade of their lit half.
                image.setRGB(x, y, (leftLight ? x : y) < 4 ? light : 0x202020);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] head = png.toByteArray();
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head, 0, 33); // signature and IHDR
            // Besides its data, a chunk takes 12 bytes for length, type and CRC, so this padding
            // makes the file exactly bytes long: for MB it is 1048576 - head.length - 12. A
            // request below the plain PNG plus 12 gets zero padding and a file slightly larger
            // than asked.
            int padding = (int) Math.max(0, bytes - head.length - 12);
            // The data after the four type bytes is all zeros. Under the PNG standard, a lowercase
            // first letter marks the chunk ancillary, so decoders skip it and the pixels read back
            // unchanged.
            byte[] chunk = ByteBuffer.allocate(padding + 4).put("ppAd".getBytes("US-ASCII")).array();
            CRC32 crc = new CRC32();
            crc.update(chunk);
            // The length is big-endian and counts only the data; the CRC covers type and data, and
            // the int cast keeps its low 32 bits.
            out.write(ByteBuffer.allocate(4).putInt(padding).array());
            out.write(chunk);
            out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
            // The rest of the encoder's output, from the chunks after IHDR through IEND, follows
            // the inserted chunk.
            out.write(head, 33, head.length - 33);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_TAKEN, takenTime);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // SIZE comes from the written file, so it matches the on-disk length; the returned row URI
        // is not used.
        context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Stores the camera photos' hashes the way SmallCleanerMainActivity.setPhotoPxInfos does. */
    static void storeHashes() {
        PhotoInfoDAO photoInfoDAO = new PhotoInfoDAO(context());
        // Empty paths and paths that already have a stored hash are skipped, so running this twice
        // adds no duplicate rows.
        for (String path : MediaImageUtils.getAllCameraPhotoPaths(context())) {
            if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(photoInfoDAO.selectPxStrInfoByPath(path))) {
                photoInfoDAO.add(path, PhotoUtils.getInfoStrByPath(path));
            }
        }
    }

    static boolean hasRow(File file) {
        Cursor cursor = context().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null);
        // The selection compares _data exactly, so only a row carrying this path as addImage wrote
        // it counts.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    static String storedHash(File file) {
        return new PhotoInfoDAO(context()).selectPxStrInfoByPath(file.getPath());
    }

    /**
     * Returns the first attached fragment of the type, in fragment-manager order, and fails the
     * test when none is attached.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the confirm button of the dialog on screen. */
    static void confirm() {
        // getLatestDialog returns the most recently shown dialog, so this acts on whatever dialog
        // the last click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_negative).performClick();
    }

    /** Runs the main looper until the background work has made the condition true. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 60-second limit is wall-clock time, and the condition is checked before any sleep,
        // so a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Idling runs what background threads have posted to the main thread, so the results
            // they deliver become visible to the condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitUntilGone(final View view) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The MediaStore images table, in SQLite. */
    public static class Images extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so nothing persists beyond this provider
            // instance.
            db = SQLiteDatabase.create(null);
            // The column names are the values of the MediaStore constants the app uses, so its
            // projections and selections work unchanged; SQLite assigns _id.
            db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " datetaken INTEGER, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that number becomes the
            // URI's last path segment.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
