package com.selrovio.leju.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageCache {

    /**
     * Object used to synchronize adding and removing image items from the cache.
     */
    private final Object mCacheLock = new Object();
    private LruCache<String, Bitmap> mImgCache = null;
    private HashMap<String, WeakReference<Bitmap>> mImgGarbageCache = new HashMap<String, WeakReference<Bitmap>>();

    /**
     * Call this before get or put. Until then get returns null, and put stores nothing but still
     * returns the given bitmap.
     */
    public void init(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService( Context . ACTIVITY_SERVICE ));
        int memoryClass = am.getMemoryClass();
		// The cache size in MB is one twelfth of the app's memory class, with a minimum of 2. For
		// example, a 64 MB class gives 5 MB and a 16 MB class gives 2 MB.
		int cache = memoryClass / 12;
		cache = (cache < 2) ? 2 : cache;
		mImgCache = new LruCache<String, Bitmap>(cache * 1024 * 1024) {
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				synchronized (mCacheLock) {
					if (mImgGarbageCache != null) {
						// entryRemoved also fires on replacement and evictAll. The old bitmap
						// survives only while another holder keeps it reachable.
						mImgGarbageCache.put(key,
								new WeakReference<Bitmap>(oldValue));
					}
				}
			}

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The size is in bytes to match the byte limit passed to the constructor.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
    }

    /**
     * Gets an image from the cache.
     * @param key Key of the image in the cache.
     * @return An Bitmap object if the item is cached, otherwise null.
     */
    public Bitmap get(String key) {
        synchronized (mCacheLock) {
            return getBitmapFromCache(key);
        }
    }

    /**
     * Gets an image from the cache immediately if available. Optionally puts the image back in the
     * cache.
     * @param key Key of the image in the cache.
     * @return An Bitmap object if the item is cached, otherwise null.
     */
    private Bitmap getBitmapFromCache(String key) {
        if (mImgGarbageCache != null) {
            // The weak entry is removed before the re-put, so the nested put finds no garbage
            // entry and falls through to the LRU instead of recursing. Taking the lock again in
            // put is fine because Java monitors are reentrant.
            WeakReference<Bitmap> refGarbage = mImgGarbageCache.remove(key);
            if (refGarbage != null) {
                Bitmap bitmap = refGarbage.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return put(key, bitmap);
                }
            }

            if(mImgCache != null) {
                return mImgCache.get(key);
            }
        }
        return null;
    }


    /**
     * Puts an image into the cache.
     * @param key The key
     * @param bitmap The image to cache
     */
    public Bitmap put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap value = null;
        synchronized (mCacheLock) {
            value = putBitmapIntoCache(key, bitmap);
        }
        return value;
    }
    /**
     * Puts an image into the cache.
     * @param key The key
     * @param bitmap The image to cache
     * @return The already cached image if present, otherwise the given one.
     */
    private Bitmap putBitmapIntoCache(String key, Bitmap bitmap) {
        Bitmap ret = null;
        if (key != null && bitmap != null) {
            // An existing cached bitmap wins over the new one, so callers should use the returned
            // value.
            ret = getBitmapFromCache(key);
            if (ret == null) {
                if(mImgCache != null) {
                    mImgCache.put(key, bitmap);
                }
                ret = bitmap;
            }
        }
        return ret;
    }

    public void clear() {
        synchronized (mCacheLock) {
        if(mImgCache != null) {
        	mImgCache.evictAll();
        }
        if(mImgGarbageCache != null) {
        	mImgGarbageCache.clear();
        }
        }
    }
}
