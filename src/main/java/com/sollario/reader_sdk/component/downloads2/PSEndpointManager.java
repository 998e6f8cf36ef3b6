/*
 * Builds every address by joining the base URL and a relative path and adding the API key as
 * apiKey; the other methods only choose the path and any extra query parameters.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.content.Context;
import android.net.Uri;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

/**
 * Builds the content server's addresses from the base URL setting: the system property
 * content.baseUrl when set, else the string resource content_base_url.
 */
public class PSEndpointManager implements IEndpointManager {
    public static final String BASE_URL_PROPERTY = "content.baseUrl";

    private final Context mContext;
    private final String mApiKey;

    public PSEndpointManager(Context context, String apiKey) {
        mContext = context;
        mApiKey = apiKey;
    }

    @Override
    public Uri getConfigEndpoint() {
        return getResourceEndpoint("config/default.json");
    }

    @Override
    public Uri getConfigEndpoint(ReaderEdition edition) {
        return edition == null ? getConfigEndpoint() : getResourceEndpoint("config/" + edition.getPublicationId() + ".json");
    }

    @Override
    public Uri getPageJpgEndpoint(String pageId, long lastModified) {
        return getPageJpgEndpoint(pageId, false, lastModified);
    }

    @Override
    public Uri getPageJpgEndpoint(String pageId, boolean isEncrypted, long lastModified) {
        // Query parameters come out in the order apiKey, lastModified, encrypted: page p1 with
        // lastModified 5, encrypted, gives pages/p1.jpg?apiKey=<key>&lastModified=5&encrypted=true
        // after the base.
        Uri.Builder builder = getResourceEndpoint("pages/" + pageId + ".jpg").buildUpon()
                .appendQueryParameter("lastModified", String.valueOf(lastModified));
        if (isEncrypted) {
            builder.appendQueryParameter("encrypted", "true");
        }
        return builder.build();
    }

    @Override
    public Uri getEditionEndpoint(String editionGuid, String file) {
        return getResourceEndpoint("editions/" + editionGuid + "/" + file);
    }

    @Override
    public Uri getResourceEndpoint(String path) {
        // The property is read on every call, so setting it at run time changes the next address
        // built.
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            base = mContext.getString(R.string.content_base_url);
        }
        // The base is joined without a separator, so it needs a trailing slash: a base ending in /
        // with path config/default.json gives that base followed by
        // config/default.json?apiKey=<key>.
        return Uri.parse(base + path).buildUpon().appendQueryParameter("apiKey", mApiKey).build();
    }
}
