/*
 * Holds the reader SDK's managers, starts the reader activity and reports content errors. The
 * action, class, config, image and sharing managers are built with the object, so they exist at
 * once; the endpoint, edition, content, bookmark and TTS managers are built only by start, and
 * their getters return null until then. start builds them in order, each later one taking the
 * earlier ones it needs. Both loadReader overloads end in startReader, which packs the
 * ContentOptions into EXTRA_ extras and starts options.activityClass. Any failure there becomes a
 * ContentException that goes to reportError and the listener.
 */
package com.sollario.reader_sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.reader_sdk.component.action.PSActionManager;
import com.sollario.reader_sdk.component.bookmarks.PSBookmarkManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.config.PSConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.images.PSImageManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.misc.IClassManager;
import com.sollario.reader_sdk.component.misc.PSClassManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.sharing.PSSharingManager;
import com.sollario.reader_sdk.component.text_to_speech.PSTTSManager;
import com.sollario.reader_sdk.util.PSUtils;

/**
 * The reader SDK: owns its managers, opens readers and reports errors. An app may subclass it;
 * ReaderManagerInstance.init starts it with the app's API key.
 */
public class ReaderManager {
    /**
     * The log tag, e.g. "PS_ReaderManager"; startReader also uses it as the source of the
     * ContentException it raises.
     */
    private static final String TAG = "PS_" + ReaderManager.class.getSimpleName();

    /** The extras of an intent started by loadReader; the activity reads the reader's options. */
    public static final String EXTRA_EDITION_GUID = "reader.editionGuid";
    public static final String EXTRA_PAGE_ID = "reader.pageId";
    public static final String EXTRA_PAGE_TYPE = "reader.pageType";
    public static final String EXTRA_PAGE_NUM = "reader.pageNum";
    /**
     * The fragment class travels as its name; PSPopupContainerActivity instantiates it through the
     * fragment factory. The extra is null when options.fragmentClass is null.
     */
    public static final String EXTRA_FRAGMENT_CLASS = "reader.fragmentClass";
    /**
     * The container view id for the reader fragment; the activity reads it with a default of 0.
     */
    public static final String EXTRA_LAYOUT_ID = "reader.layoutId";

    /** Whether reported errors are shown to the user as toasts (debug builds only). */
    public static boolean displayToasts = true;

    /**
     * ReaderManagerInstance.init calls it once per init: false when the key is empty and nothing
     * was started, true after start has run.
     */
    public interface StartupListener {
        void startupVerdict(boolean isInitialized);
    }

    /**
     * The application context of whatever context was passed, so the manager never holds on to an
     * activity.
     */
    protected final Context mContext;
    /**
     * The bookmark manager is given this same instance in start, so its BOOKMARK_ADDED and
     * BOOKMARK_REMOVED actions reach the observers that the activities register here.
     */
    private final PSActionManager mActionManager = new PSActionManager();
    private final PSClassManager mClassManager = new PSClassManager();
    private final PSConfigManager mConfigManager = new PSConfigManager();
    private final PSImageManager mImageManager = new PSImageManager();
    private final PSSharingManager mSharingManager = new PSSharingManager();
    /**
     * Null until start; anything that reads these through the getters before init gets null.
     */
    private PSEndpointManager mEndpointManager;
    private PSEditionManager mEditionManager;
    private PSContentManager mContentManager;
    private PSBookmarkManager mBookmarkManager;
    private PSTTSManager mTTSManager;

    public ReaderManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Builds the managers that reach the content server and the database.
     */
    void start(String apiKey, ContentDatabase database) {
        // The returned queue is not kept; the call only runs before the endpoint manager is built.
        RequestQueueSingleton.getInstance(mContext);
        ReaderPreferences.init(mContext);
        mEndpointManager = new PSEndpointManager(mContext, apiKey);
        // Order matters: the edition manager needs the endpoint manager, and the content manager
        // on the next line needs both, so moving a line above its dependency passes null.
        mEditionManager = new PSEditionManager(mContext, mEndpointManager, database);
        mContentManager = new PSContentManager(mContext, mEndpointManager, mEditionManager, database);
        mBookmarkManager = new PSBookmarkManager(database, mActionManager);
        mTTSManager = new PSTTSManager(mContext);
    }

    /**
     * Logs the error, and shows it when toasts are on in a debug build.
     */
    public static void reportError(ContentException e) {
        // The error is logged in every case, even when no toast follows.
        Log.e(TAG, "error in " + e.getSource() + ": " + e.getError(), e.getInternalException());
        // Before the first successful init this is null, and the toast is skipped so that no null
        // context is used.
        ReaderManager manager = ReaderManagerInstance.getInstance();
        if (displayToasts && PSUtils.isDebug() && manager != null) {
            PSUtils.displayToast(manager.mContext, e.getSource() + ": " + e.getError().getUserMsg(manager.mContext));
        }
    }

    public Context getContext() {
        return mContext;
    }

    public IClassManager getClassManager() {
        return mClassManager;
    }

    public PSSharingManager getSharingManager() {
        return mSharingManager;
    }

    public PSBookmarkManager getBookmarkManager() {
        return mBookmarkManager;
    }

    public IContentManager getContentManager() {
        return mContentManager;
    }

    public PSTTSManager getTTSManager() {
        return mTTSManager;
    }

    public IEditionManager getEditionManager() {
        return mEditionManager;
    }

    public IConfigManager getConfigManager() {
        return mConfigManager;
    }

    public IEndpointManager getEndpointManager() {
        return mEndpointManager;
    }

    public PSActionManager getActionManager() {
        return mActionManager;
    }

    public PSImageManager getImageManager() {
        return mImageManager;
    }

    public void loadReader(Context context, String editionGuid, ContentOptions options, ReaderLoadListener listener) {
        startReader(context, editionGuid, options, listener);
    }

    /**
     * Only the edition's guid is passed on; the activity loads the edition again by that guid.
     */
    public void loadReader(Context context, ReaderEdition edition, ContentOptions options, ReaderLoadListener listener) {
        startReader(context, edition.getEditionGuid(), options, listener);
    }

    /**
     * Starts options.activityClass from the application context, to show options.fragmentClass
     * in options.layoutId on the edition; the options travel as the EXTRA_ extras. loaded() once
     * it is started.
     */
    private void startReader(Context context, String editionGuid, ContentOptions options, ReaderLoadListener listener) {
        try {
            Intent intent = new Intent(context.getApplicationContext(), options.activityClass);
            // Needed because the activity is started from the application context, which is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_EDITION_GUID, editionGuid);
            intent.putExtra(EXTRA_PAGE_ID, options.pageId);
            intent.putExtra(EXTRA_PAGE_TYPE, options.pageType);
            intent.putExtra(EXTRA_PAGE_NUM, options.pageNum);
            intent.putExtra(EXTRA_FRAGMENT_CLASS, options.fragmentClass == null ? null : options.fragmentClass.getName());
            intent.putExtra(EXTRA_LAYOUT_ID, options.layoutId);
            context.getApplicationContext().startActivity(intent);
            // loaded() means startActivity returned without an exception, not that the edition's
            // pages were delivered; that happens later inside the activity.
            if (listener != null) {
                listener.loaded();
            }
        } catch (Exception ex) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
            reportError(e);
            if (listener != null) {
                listener.failed(e);
            }
        }
    }
}
