package com.sollario.downloads.cache;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A GET request whose result is the response as a cache entry (body and headers), handed to the
 * listener on the UI thread with the requested URL in the form the web view's offline cache names
 * its files by ({@code %20} as a space, {@code &} as {@code &amp;}).
 */
public class CacheEntryRequest extends Request<Cache.Entry> {
    public interface Listener {
        void onResponse(String originUrl, Cache.Entry entry);
    }

    private final Listener mListener;

    public CacheEntryRequest(String url, boolean shouldCache, Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setShouldCache(shouldCache);
        mListener = listener;
    }

    @Override
    protected Response<Cache.Entry> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            // the server forbids caching; the caller still gets the body and headers
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        return Response.success(entry, entry);
    }

    @Override
    protected void deliverResponse(Cache.Entry entry) {
        if (mListener != null) {
            mListener.onResponse(getUrl().replace("%20", " ").replace("&", "&amp;"), entry);
        }
    }
}
