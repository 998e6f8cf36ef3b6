/*
 * Serves configs, editions and pages through one path: each public method wraps its work in a
 * Callable and hands it to load, which runs it through PSThreadManager. Configs are fetched with
 * RequestQueueSingleton or read from an asset, then parsed from UTF-8 JSON by Gson. An edition is
 * read from ContentDatabase when stored there, else fetched through PSEditionManager, which also
 * supplies the stored bookmark flags. Pages are only looked up in the database, in the replica
 * page table and the popup table.
 */
package com.sollario.reader_sdk.component.content;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.utilities.FileManipUtils;
import com.sollario.utilities.Listeners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Configs from the content server or the app's assets, editions and pages from the database or
 * the content server. The work runs in the background; listeners are called on the UI thread.
 */
public class PSContentManager implements IContentManager {
    private static final String TAG = "PS_" + PSContentManager.class.getSimpleName();
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String DEFAULT_CONFIG_ASSET = "configs/default.json";

    private final Context mContext;
    private final IEndpointManager mEndpointManager;
    private final PSEditionManager mEditionManager;
    private final ContentDatabase mDatabase;

    public PSContentManager(Context context, IEndpointManager endpointManager, PSEditionManager editionManager, ContentDatabase database) {
        mContext = context;
        mEndpointManager = endpointManager;
        mEditionManager = editionManager;
        mDatabase = database;
    }

    @Override
    public void getConfig(final Uri endpoint, IContentListener<PSConfig> listener) {
        // The endpoint is fetched inside the background task, so the network read never blocks the
        // caller; the response bytes go straight to parseConfig.
        load(() -> parseConfig(RequestQueueSingleton.getInstance().fetch(endpoint.toString())), listener);
    }

    @Override
    public void getConfig(final String assetUrl, IContentListener<PSConfig> listener) {
        // The prefix is dropped so the asset manager gets a path relative to assets/: ASSET_PREFIX
        // followed by configs/x.json becomes configs/x.json, while a string without the prefix is
        // used unchanged.
        load(() -> readConfigAsset(assetUrl.startsWith(ASSET_PREFIX) ? assetUrl.substring(ASSET_PREFIX.length()) : assetUrl), listener);
    }

    @Override
    public void getConfig(IContentListener<PSConfig> listener) {
        load(() -> readConfigAsset(DEFAULT_CONFIG_ASSET), listener);
    }

    /**
     * Saves each of the config's resources under files/config/, by its path on the server.
     */
    @Override
    public void cacheConfigResources(final PSConfig config, final Listeners.CompleteFailedListener listener) {
        load(() -> {
            // A null config, or one with no resources, writes nothing; a null config then also
            // reaches load as a null result and ends in failed().
            if (config != null && config.resources != null) {
                for (String path : config.resources) {
                    // A resource path such as fonts/a.ttf lands at files/config/fonts/a.ttf, so
                    // its parent folders are made first; an existing file is overwritten.
                    File file = new File(mContext.getFilesDir(), "config/" + path);
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // A fetch or write that throws stops the loop at that resource; files
                        // saved before it stay on disk.
                        out.write(RequestQueueSingleton.getInstance().fetch(mEndpointManager.getResourceEndpoint(path).toString()));
                    }
                }
            }
            // The config is returned only to give load a non-null result; the adapter below drops
            // it and calls complete().
            return config;
        }, new IContentListener<PSConfig>() {
            @Override
            public void deliverContent(PSConfig content) {
                listener.complete();
            }

            @Override
            public void failed(ContentException e) {
                listener.failed();
            }
        });
    }

    @Override
    public void getEdition(String editionGuid, IContentListener<PageCollection> listener) {
        getEdition(editionGuid, null, listener);
    }

    @Override
    public void getEdition(final String editionGuid, final String pageType, IContentListener<PageCollection> listener) {
        load(() -> {
            ReaderEdition edition = mDatabase.getReaderEditionDao().getEdition(editionGuid);
            // Nothing stored: the whole edition comes from the server, and the lists the page type
            // excludes are emptied afterwards.
            if (edition == null) {
                ReaderEdition online = mEditionManager.fetchEdition(editionGuid);
                if ("popup".equals(pageType)) {
                    online.getPages().clear();
                } else if (pageType != null) {
                    online.getArticles().clear();
                }
                // Bookmark flags come from the database because a bookmarked page can be stored
                // while its edition is not; an emptied list costs no lookups.
                mEditionManager.setBookmarks(online.getPages().getPageList());
                mEditionManager.setBookmarks(online.getArticles().getPageList());
                return online;
            }
            // Stored edition: replica pages are added for a null or non-popup type, popup pages
            // for a null or popup type, so null gets both.
            if (!"popup".equals(pageType)) {
                for (BaseReaderPage page : mDatabase.getReaderPageDao().getPagesByEdition(editionGuid)) {
                    edition.addContent(page);
                }
            }
            if (pageType == null || "popup".equals(pageType)) {
                for (BaseReaderPage page : mDatabase.getPopupDao().getPagesByEdition(editionGuid)) {
                    edition.addContent(page);
                }
            }
            return edition;
        }, listener);
    }

    /**
     * Editions are stored only once downloaded, so both forms give the downloaded editions.
     */
    @Override
    public void getEditionListFromDb(boolean onlyDownloaded, final IContentListListener<List<PageCollection>> listener) {
        load(() -> new ArrayList<PageCollection>(mDatabase.getReaderEditionDao().getDownloadedEditions()), listener);
    }

    @Override
    public void getPageFromDb(final ContentOptions options, IContentListener<BaseReaderPage> listener) {
        load(() -> {
            BaseReaderPage reader = mDatabase.getReaderPageDao().getPage(options.pageId);
            BaseReaderPage popup = mDatabase.getPopupDao().getPage(options.pageId);
            // Both tables are always queried so either can stand in: type popup with the id in
            // both gives the popup page, any other type or none prefers the replica page, and an
            // id in one table only is found either way.
            BaseReaderPage page = "popup".equals(options.pageType) ? (popup != null ? popup : reader) : (reader != null ? reader : popup);
            if (page == null) {
                throw new IllegalStateException("page " + options.pageId + " is not stored");
            }
            return page;
        }, listener);
    }

    /**
     * Runs the task as PSThreadManager.submit does; a null result is a failure.
     */
    private <T> void load(final Callable<T> task, final IContentListener<T> listener) {
        // requireNonNull turns a null result into an exception inside the task, so it takes the
        // same route as any thrown error, with the message no content.
        PSThreadManager.getInstance().submit(() -> Objects.requireNonNull(task.call(), "no content"), listener, TAG);
    }

    private PSConfig readConfigAsset(String path) throws Exception {
        try (InputStream in = mContext.getAssets().open(path)) {
            return parseConfig(FileManipUtils.readBytes(in));
        }
    }

    private static PSConfig parseConfig(byte[] json) {
        // Bytes are decoded as UTF-8 whatever the platform default; empty input makes Gson return
        // null, which load then treats as a failure.
        return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), PSConfig.class);
    }
}
