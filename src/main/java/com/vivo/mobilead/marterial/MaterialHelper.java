/*
 * Holds ad images in memory by URL. It is a singleton, and MediaPlayer reads its banner icons from
 * it.
 */
package com.vivo.mobilead.marterial;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The downloaded ad images, by URL.
 */
public class MaterialHelper {

    private static final MaterialHelper INSTANCE = new MaterialHelper();

    /**
     * Counts entries, not bytes: at most 20 bitmaps, with the least recently used one evicted
     * first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

    public static MaterialHelper from() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url) {
        // LruCache rejects null keys, so a null URL returns null here.
        return url == null ? null : cache.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
