package com.brinero.mobileclean.small.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local images as thumbnails off the main thread and keeps them in a memory cache.
 */
public class NativeImageLoader {
    private static NativeImageLoader mInstance = new NativeImageLoader();
    private LruCache<String, Bitmap> mMemoryCache;
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // A quarter of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    /**
     * Returns the cached bitmap of this path, or null after starting to decode it scaled to
     * size (0,0 means full size); the callback then gets it on the main thread.
     */
    public Bitmap loadNativeImage(final String path, Point size, final NativeImageCallBack callBack) {
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap == null) {
            final int width = size == null ? 0 : size.x;
            final int height = size == null ? 0 : size.y;
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap thumb = FileUtils.getScaleBitmapByFilePath(path, width, height);
                    if (thumb != null) {
                        mMemoryCache.put(path, thumb);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onImageLoader(thumb, path);
                            }
                        }
                    });
                }
            });
        }
        return bitmap;
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
