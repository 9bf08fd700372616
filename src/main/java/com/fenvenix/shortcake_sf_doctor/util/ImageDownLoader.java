/*
 * Loads avatar bitmaps by looking first in a process-wide memory cache, then in one PNG file per
 * key, and only then fetching the URL on a shared pool of three daemon threads. A fetched bitmap
 * is written to both caches under its key before the callback is posted to the main looper, so a
 * later call with the same key is answered without the network. Each loader keeps the futures it
 * submitted, so cancelTasks can drop those that have not started.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 头像异步下载: a memory cache and a file cache (under the app's files dir), both keyed by the
 * cache key (user id or md5). Callbacks come on the main thread; a failed download gives null.
 */
public class ImageDownLoader {

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    /**
     * The budget is one eighth of the heap limit in bytes, and sizeOf counts each bitmap by its
     * byte size, so a 256 MB limit holds about 32 MB of bitmaps before the least recently used
     * ones are evicted.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    /**
     * Static, so all loaders share the same three threads; daemon threads do not keep the process
     * alive.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageDownLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    private final List<Future<?>> tasks = new ArrayList<Future<?>>();

    public ImageDownLoader(Context context) {
        this.context = context;
    }

    public void downloadImage(final String url, final String key, final ImageLoadCallback callback) {
        Bitmap cached = getCachedBitmap(key);
        if (cached != null) {
            // A cache hit calls back at once on the caller's thread rather than through the
            // handler, and the file cache is also read on that thread.
            callback.onImageLoaded(cached, url);
            return;
        }
        tasks.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download yields null; saveBitmap ignores it, so nothing is cached and
                // the callback receives null.
                saveBitmap(bitmap, key);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap, url);
                    }
                });
            }
        }));
    }

    public void load(String url, String key, ImageLoadCallback callback) {
        downloadImage(url, key, callback);
    }

    public void loadImage(String url, String key, ImageLoadCallback callback) {
        downloadImage(url, key, callback);
    }

    /** From memory, else from the file cache; null if neither has it. */
    public Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        return bitmap != null ? bitmap : loadBitmap(key);
    }

    /** From the file cache; null if none. */
    public Bitmap loadBitmap(String key) {
        // The key is used as the file name as is, inside the images folder of the app's files
        // directory.
        File file = new File(new File(context.getFilesDir(), "images"), key);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap, String key) {
        if (bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        File dir = new File(context.getFilesDir(), "images");
        // mkdirs runs every time because the folder may not exist yet; its result is not needed,
        // since a failed write below throws instead.
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void save(Bitmap bitmap, String key) {
        saveBitmap(bitmap, key);
    }

    /** Drops the downloads this loader still has pending (e.g. while the list flings). */
    public void cancelTasks() {
        for (Future<?> task : tasks) {
            // cancel(false) does not interrupt a download that is already running, so that
            // download still saves its bitmap and posts its callback.
            task.cancel(false);
        }
        tasks.clear();
    }

    public void cancelAll() {
        cancelTasks();
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(AppConstants.TIMEOUT_MS);
            conn.setReadTimeout(AppConstants.TIMEOUT_MS);
            // Any status other than 200, any IOException and any body that BitmapFactory cannot
            // decode all give null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
