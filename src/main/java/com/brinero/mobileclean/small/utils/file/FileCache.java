/*
 * Stores one serialized object per file under a root directory, using the key directly as the file
 * name. Each get and put hands a buffered file stream to the supplied CacheSerializer, so the
 * on-disk format is whatever that serializer writes. The three operations are synchronized on the
 * instance, so calls through one FileCache do not interleave. I/O errors are printed and swallowed
 * rather than thrown, so callers see only a null result or a silent no-op.
 */
package com.brinero.mobileclean.small.utils.file;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache extends Cache {

    /** the file directory. */
    protected String rootDir;

    /**
     * Resolves the named directory under the app's internal files directory and creates it; the
     * String constructor takes a path as it is and creates nothing.
     */
    public FileCache(Context context, String fileCacheDir) {
        rootDir = createRootDir(context, fileCacheDir);
    }

    /**
     * create a new FileCache instance.
     * @param rootDir The file-based cache root directory.
     */
    public FileCache(String rootDir){
        this.rootDir = rootDir;
    }

    /**
     * create the cache root dir
     *
     * @param context
     * @param fileCacheDir
     * @return the root directory for file cache.
     */
    protected String createRootDir(Context context, String fileCacheDir) {
        String rootDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fileCacheDir;
        File file = new File(rootDir);
        // mkdirs also creates any missing parent directories.
        if(!file.exists()){
            file.mkdirs();
        }
        return rootDir;
    }

    /**
     * get the file cache root dir
     * @return fileCacheAbsolutePath
     */
    public String getFileCacheAbsolutePath() {
        return rootDir;
    }

    @Override
    public synchronized void remove(String key){
        File file = new File(rootDir + "/" + key);
        if(file.exists()){
            file.delete();
        }
    }

    @Override
    public synchronized Object get(String key,CacheSerializer serializer){
        // A key such as "apks" maps to rootDir + "/apks"; a key containing "/" points into a
        // subdirectory of the root.
        File file = new File(rootDir + "/" + key);
        BufferedInputStream binaryData = null;
        Object obj = null;
        try {
            // A missing file, or any IOException while reading or deserializing, leaves obj null,
            // so null stands for both "absent" and "unreadable".
            if(file.exists()){
                binaryData = new BufferedInputStream(new FileInputStream(file));
                obj = serializer.deserializeFromInputStream(binaryData);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(binaryData != null){
                try {
                    binaryData.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return obj;
    }

    @Override
    public synchronized void put(String key,Object obj,CacheSerializer serializer){
        File file = new File(rootDir + "/" + key);
        BufferedOutputStream binaryData = null;
        try {
            // if the file not exist, create it immediate.
            file.createNewFile();
            // FileOutputStream truncates an existing file, so put replaces the previous value for
            // the key rather than appending to it.
            binaryData = new BufferedOutputStream(new FileOutputStream(file));
            serializer.serializeToOutputStream(binaryData, obj);
        } catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(binaryData != null){
                try {
                    binaryData.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

}
