/*
 * Holds one request queue and bitmap cache per application context, and builds both again when a
 * different context arrives. The queue's HurlStack sends each URL through BackendUrl.rewrite
 * before connecting, and the image loader uses that same queue, so image downloads are rewritten
 * too.
 */
package com.dorrifen.sdk.modules.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue and image loader. Every request goes through
 * {@link BackendUrl#rewrite}, so the URL setting reaches API, bucket, routing and image URLs alike.
 */
public class VolleySingleton {

    /**
     * LruCache here counts entries, not bytes, because sizeOf is not overridden: at most 50
     * bitmaps, and the least recently used is dropped first.
     */
    private static final int IMAGE_CACHE_ENTRIES = 50;

    private static VolleySingleton instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        this.context = context;
        // HurlStack applies the rewriter to each request's URL before it opens the connection.
        requestQueue = Volley.newRequestQueue(context, new HurlStack(BackendUrl::rewrite));
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(IMAGE_CACHE_ENTRIES);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * The queue of the application's context; a new application (as each test has) gets a new
     * queue and the old one is stopped.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        // Falls back to the given context when it has no application context; the check below
        // compares instances by identity.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != application) {
            if (instance != null) {
                // Stopping the old queue halts its dispatchers, so requests still waiting on it
                // are not processed.
                instance.requestQueue.stop();
            }
            instance = new VolleySingleton(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Whether a request is cached is up to the request itself; GsonRequest turns caching off.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
