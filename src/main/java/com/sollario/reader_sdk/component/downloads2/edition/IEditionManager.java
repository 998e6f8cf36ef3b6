package com.sollario.reader_sdk.component.downloads2.edition;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.PageCollection;

/**
 * Downloads editions for reading offline, cancels downloads and removes downloaded editions.
 */
public interface IEditionManager {
    /**
     * Downloads the edition; the listener gets QUEUED, the percent after each file, SUCCESS at
     * 100 and then the stored edition, or failed(): ALREADY_DOWNLOADED when it is downloaded
     * already.
     */
    void get(String editionGuid, String pubGuid, IContentManager.IContentProgressListener listener);

    /**
     * Stops the download of the edition (or of the edition at that url); it fails with nothing
     * stored.
     */
    void cancelDownload(String url, String editionGuid);

    /**
     * Deletes the edition's rows and files, and delivers the edition removed.
     */
    void remove(String editionGuid, IContentManager.IContentListener<PageCollection> listener);
}
