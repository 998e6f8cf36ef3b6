package com.sollario.reader_sdk.component.content;

import android.net.Uri;

import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.utilities.Listeners;

import java.util.List;

/**
 * Configs, editions and pages, from the content server or the database. Every call returns at
 * once; the listener is called later on the UI thread.
 */
public interface IContentManager {
    interface IContentListener<T> {
        void deliverContent(T content);

        void failed(ContentException e);
    }

    interface IContentListListener<T> extends IContentListener<T> {
    }

    interface IContentProgressListener {
        void deliverContent(IContent content);

        void progressUpdate(String editionGuid, int percent, PSEditionManager.PSDownloadState state);

        void failed(ContentException e);
    }

    /**
     * The config at the endpoint (IEndpointManager.getConfigEndpoint).
     */
    void getConfig(Uri endpoint, IContentListener<PSConfig> listener);

    /**
     * The config in an app asset, given as a file:///android_asset/ URL.
     */
    void getConfig(String assetUrl, IContentListener<PSConfig> listener);

    /**
     * The default config the app bundles (assets/configs/default.json).
     */
    void getConfig(IContentListener<PSConfig> listener);

    /**
     * Fetches the config's resources into the app's files; failed() when one cannot be had.
     */
    void cacheConfigResources(PSConfig config, Listeners.CompleteFailedListener listener);

    /**
     * The edition with its pages and articles: the stored one, else the server's, its pages
     * marked bookmarked as stored.
     */
    void getEdition(String editionGuid, IContentListener<PageCollection> listener);

    /**
     * As getEdition, with only the pages of the given type: "popup" gives the articles, any other
     * type the replica pages.
     */
    void getEdition(String editionGuid, String pageType, IContentListener<PageCollection> listener);

    /**
     * The stored editions: only the downloaded ones, or all of them.
     */
    void getEditionListFromDb(boolean onlyDownloaded, IContentListListener<List<PageCollection>> listener);

    /**
     * The stored page with options.pageId, looked for first among the pages of options.pageType.
     */
    void getPageFromDb(ContentOptions options, IContentListener<BaseReaderPage> listener);
}
