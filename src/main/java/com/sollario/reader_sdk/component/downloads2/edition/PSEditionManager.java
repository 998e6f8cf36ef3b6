/*
 * get runs a download as one background task: it refuses an edition already stored as downloaded,
 * fetches and parses edition.json through fetchEdition, saves each page and article file, then
 * stores the edition and its pages in one database transaction. mDownloads and mCancelled are
 * shared between that task and cancelDownload: the task checks its cancel mark before each file
 * and before storing, and clears both entries when it ends. remove deletes an edition's rows in a
 * transaction and then its folder. Progress and results reach the listener through
 * PSThreadManager's UI thread.
 */
package com.sollario.reader_sdk.component.downloads2.edition;

import android.content.Context;

import com.google.gson.Gson;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.utilities.FileManipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Editions on the content server and on disk. editions/&lt;guid&gt;/edition.json holds the edition
 * ("edition": the ReaderEdition fields with its sections), its replica pages ("pages") and its
 * articles ("articles", popup pages), each page naming its file (fileName) relative to the
 * edition's folder. A download saves those files under files/editions/&lt;guid&gt;/ and stores the
 * edition and its pages as downloaded.
 */
public class PSEditionManager implements IEditionManager {
    private static final String TAG = "PS_" + PSEditionManager.class.getSimpleName();

    public enum PSDownloadState {
        QUEUED,
        DOWNLOADING,
        SUCCESS
    }

    /** edition.json as read with Gson. */
    private static class EditionFile {
        ReaderEdition edition;
        List<ReaderPage> pages;
        List<PopupPage> articles;
    }

    private final Context mContext;
    private final IEndpointManager mEndpointManager;
    private final ContentDatabase mDatabase;
    /** The downloads under way, by edition guid, with their edition.json URL. */
    private final Map<String, String> mDownloads = new ConcurrentHashMap<>();
    /**
     * Guids whose download is to stop; marked by cancelDownload and read by checkCancelled in the
     * download task.
     */
    private final Set<String> mCancelled = ConcurrentHashMap.newKeySet();

    public PSEditionManager(Context context, IEndpointManager endpointManager, ContentDatabase database) {
        mContext = context;
        mEndpointManager = endpointManager;
        mDatabase = database;
    }

    @Override
    public void get(final String editionGuid, final String pubGuid, final IContentManager.IContentProgressListener listener) {
        // putIfAbsent tests and registers in one step, so two calls for the same guid cannot both
        // start a download.
        if (mDownloads.putIfAbsent(editionGuid, mEndpointManager.getEditionEndpoint(editionGuid, "edition.json").toString()) != null) {
            // already under way: its own listener hears of it
            return;
        }
        // Clears any cancel mark left for this guid so that it cannot stop the new download at its
        // first check.
        mCancelled.remove(editionGuid);
        PSThreadManager.getInstance().submit(() -> {
            File dir = getEditionDir(editionGuid);
            try {
                ReaderEdition stored = mDatabase.getReaderEditionDao().getEdition(editionGuid);
                if (stored != null && stored.isDownloaded()) {
                    // A ContentException skips the folder deletion below, so the files of the
                    // stored edition are kept.
                    throw new ContentException(ContentException.Reason.ALREADY_DOWNLOADED, TAG);
                }
                progress(listener, editionGuid, 0, PSDownloadState.QUEUED);
                ReaderEdition edition = fetchEdition(editionGuid);
                if (edition.getPublicationId() == null) {
                    edition.setPublicationId(pubGuid);
                }
                // Replica pages first, then articles, form one list; its size is the divisor for
                // progress.
                List<BaseReaderPage> pages = new ArrayList<>(edition.getPages().getPageList());
                pages.addAll(edition.getArticles().getPageList());
                for (int i = 0; i < pages.size(); i++) {
                    checkCancelled(editionGuid);
                    BaseReaderPage page = pages.get(i);
                    File file = new File(dir, page.getFileName());
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(RequestQueueSingleton.getInstance().fetch(page.getUrl()));
                    }
                    // DOWNLOADING is sent after each file but the last, whose 100 comes as SUCCESS
                    // once stored: with 4 files the listener sees 0 QUEUED, 25, 50, 75, then 100
                    // SUCCESS. With no files nothing is fetched and the edition is stored straight
                    // away.
                    if (i < pages.size() - 1) {
                        progress(listener, editionGuid, (i + 1) * 100 / pages.size(), PSDownloadState.DOWNLOADING);
                    }
                }
                // A cancel that arrives during the last file still keeps the edition out of the
                // database.
                checkCancelled(editionGuid);
                store(edition, pages, dir);
                progress(listener, editionGuid, 100, PSDownloadState.SUCCESS);
                PSThreadManager.getInstance().submitOnUiThread(() -> listener.deliverContent(edition));
            } catch (Throwable t) {
                // Any other error, a cancel included, removes the partly saved folder and is
                // reported wrapped as EXCEPTION.
                if (!(t instanceof ContentException)) {
                    FileManipUtils.deleteRecursively(dir);
                }
                final ContentException e = t instanceof ContentException ? (ContentException) t
                        : new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                PSThreadManager.getInstance().submitOnUiThread(() -> listener.failed(e));
            } finally {
                // Cleared on success and failure alike, so the guid can be downloaded again and a
                // stale cancel mark cannot affect it.
                mDownloads.remove(editionGuid);
                mCancelled.remove(editionGuid);
            }
        }, TAG + ".get");
    }

    @Override
    public void cancelDownload(String url, String editionGuid) {
        // Only downloads under way are marked; a guid with no download leaves no mark. A match on
        // either the guid or the edition.json URL is enough.
        for (Map.Entry<String, String> download : mDownloads.entrySet()) {
            if (download.getKey().equals(editionGuid) || download.getValue().equals(url)) {
                mCancelled.add(download.getKey());
            }
        }
    }

    @Override
    public void remove(final String editionGuid, final IContentManager.IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            ReaderEdition edition = mDatabase.getReaderEditionDao().getEdition(editionGuid);
            if (edition == null) {
                throw new IllegalStateException("edition " + editionGuid + " is not stored");
            }
            // Both page tables and the edition row go in one transaction; the folder is deleted
            // only after it.
            mDatabase.runInTransaction(() -> {
                mDatabase.getReaderPageDao().deletePagesOfEdition(editionGuid);
                mDatabase.getPopupDao().deletePagesOfEdition(editionGuid);
                mDatabase.getReaderEditionDao().delete(edition);
            });
            FileManipUtils.deleteRecursively(getEditionDir(editionGuid));
            return edition;
        }, listener, TAG + ".remove");
    }

    /**
     * Reads the edition from the content server (on the calling thread, never the UI thread): the
     * edition with its pages and articles, each page's url pointing at its file on the server.
     */
    public ReaderEdition fetchEdition(String editionGuid) throws Exception {
        byte[] json = RequestQueueSingleton.getInstance().fetch(mEndpointManager.getEditionEndpoint(editionGuid, "edition.json").toString());
        EditionFile file = new Gson().fromJson(new String(json, StandardCharsets.UTF_8), EditionFile.class);
        ReaderEdition edition = file.edition;
        // The requested guid is set before the pages are added, since addPages copies it into each
        // page and builds each page URL from it.
        edition.setEditionGuid(editionGuid);
        addPages(edition, file.pages, "normal");
        addPages(edition, file.articles, "popup");
        return edition;
    }

    /**
     * The folder a downloaded edition's files are saved in.
     */
    private File getEditionDir(String editionGuid) {
        return new File(mContext.getFilesDir(), "editions/" + editionGuid);
    }

    private void addPages(ReaderEdition edition, List<? extends ReaderPage> pages, String pageType) {
        if (pages == null) {
            return;
        }
        for (ReaderPage page : pages) {
            page.setEditionGuid(edition.getEditionGuid());
            page.setPubGuid(edition.getPublicationId());
            page.setPageType(pageType);
            // The count is of this list only: with 12 replica pages and 3 articles, each page gets
            // 12 and each article 3.
            page.setPageCount(pages.size());
            page.setLastModified(edition.getLastModified());
            // The same fileName later names the page's file under the local edition folder when
            // get saves it.
            page.setUrl(mEndpointManager.getEditionEndpoint(edition.getEditionGuid(), page.getFileName()).toString());
            edition.addContent(page);
        }
    }

    /**
     * Stores the edition and its pages as downloaded, keeping the bookmarks of pages stored before.
     */
    private void store(ReaderEdition edition, List<BaseReaderPage> pages, File dir) {
        String contentDir = dir.getAbsolutePath();
        edition.setContentDir(contentDir);
        edition.setIsDownloaded(true);
        List<ReaderPage> readerPages = new ArrayList<>();
        List<PopupPage> popupPages = new ArrayList<>();
        // Flags are read before the transaction inserts these pages, so the inserted rows carry
        // the earlier bookmarks.
        setBookmarks(pages);
        for (BaseReaderPage page : pages) {
            page.setContentDir(contentDir);
            page.setIsDownloaded(true);
            // PopupPage is tested first because a popup page is also a ReaderPage and would
            // otherwise go to the replica table.
            if (page instanceof PopupPage) {
                popupPages.add((PopupPage) page);
            } else {
                readerPages.add((ReaderPage) page);
            }
        }
        mDatabase.runInTransaction(() -> {
            mDatabase.getReaderEditionDao().upsert(edition);
            mDatabase.getReaderPageDao().insertPages(readerPages);
            mDatabase.getPopupDao().insertPages(popupPages);
        });
    }

    /**
     * Sets each page's bookmark flag as stored: a bookmarked page is stored even when its edition
     * is not.
     */
    public void setBookmarks(List<BaseReaderPage> pages) {
        for (BaseReaderPage page : pages) {
            // The popup table is asked for articles and the replica page table for every other
            // page.
            page.setIsBookmarked(page instanceof PopupPage ? mDatabase.getPopupDao().isBookmarked(page.getId())
                    : mDatabase.getReaderPageDao().isBookmarked(page.getId()));
        }
    }

    private void checkCancelled(String editionGuid) {
        if (mCancelled.contains(editionGuid)) {
            // The unchecked CancellationException ends the task through the catch in get like any
            // other failure.
            throw new CancellationException("download of " + editionGuid + " cancelled");
        }
    }

    private static void progress(IContentManager.IContentProgressListener listener, String editionGuid, int percent, PSDownloadState state) {
        PSThreadManager.getInstance().submitOnUiThread(() -> listener.progressUpdate(editionGuid, percent, state));
    }
}
