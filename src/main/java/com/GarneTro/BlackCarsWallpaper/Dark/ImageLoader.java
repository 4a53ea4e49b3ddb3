/*
 * Decodes asset photos on one background thread and keeps the results in a memory cache shared by
 * the whole process. getInstance creates the loader on first call; loadBitmap answers from the
 * cache at once or queues a decode whose result is posted back to the main thread. There, a
 * decoded photo is cached and then passed to the ImageLoadRequest, which sets it only if its view
 * still waits for that path. Writes to the cache happen only on the main thread.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the app's asset photos off the main thread and keeps the decoded ones in memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    /**
     * One worker, so decodes run one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        // The application's resources, not the caller's, so this process-wide object holds no
        // activity.
        resources = context.getApplicationContext().getResources();
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counted in kilobytes to match the capacity. The floor of 1 keeps small bitmaps
                // from costing nothing: a 2x2 ARGB_8888 bitmap is 16 bytes, which is 0 KB, so it
                // counts as 1.
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    /**
     * Synchronized so that two threads cannot each build a loader. Only the first caller's context
     * is used; contexts passed later are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached photo at once; otherwise returns null, decodes the asset in the background
     * and hands the result to the request on the main thread.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is not cached, so a later call for the same path tries
                        // again; the request still receives the null.
                        if (drawable != null) {
                            cache.put(assetPath, drawable);
                        }
                        request.onLoaded(drawable);
                    }
                });
            }
        });
        // Null means the photo arrives later through the request, so the caller shows nothing
        // until then.
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, and that null is passed on.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // A missing asset ends the same way as undecodable data: null.
            return null;
        }
    }
}
