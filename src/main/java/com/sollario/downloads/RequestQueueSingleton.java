package com.sollario.downloads;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.downloads.cache.CacheEntryRequest;

import java.io.File;

/**
 * The app's one Volley queue, with its disk cache in the cache dir. Created by the reader SDK's
 * start (getInstance(Context)); getInstance() is null before that.
 */
public class RequestQueueSingleton {
    private static RequestQueueSingleton instance;

    private final Network mNetwork = new BasicNetwork(new HurlStack());
    private final RequestQueue mRequestQueue;

    private RequestQueueSingleton(Context context) {
        Cache cache = new BufferedDiskBasedCache(new File(context.getCacheDir(), "volley"));
        mRequestQueue = new RequestQueue(cache, mNetwork);
        mRequestQueue.start();
    }

    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized RequestQueueSingleton getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * Keeps a response in the queue's cache once its copy on disk has been written, so later
     * requests for the URL are answered from the cache.
     */
    public void fileWasGood(String url, Cache.Entry entry) {
        mRequestQueue.getCache().put(url, entry);
    }

    /**
     * Fetches the URL on the calling thread (never the UI thread) and returns the body; an HTTP
     * error or a network failure throws.
     */
    public byte[] fetch(String url) throws VolleyError {
        return mNetwork.performRequest(new CacheEntryRequest(url, false, null, null)).data;
    }
}
