package com.sollario.reader_sdk;

import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.db.ContentDatabase;

/**
 * Holds the started reader SDK.
 */
public class ReaderManagerInstance {
    private static ReaderManager instance;

    /**
     * Starts the manager with the API key: opens the content database and builds the managers,
     * then answers true. A null or empty key answers false and starts nothing.
     */
    public static void init(ReaderManager manager, String apiKey, ReaderManager.StartupListener listener) {
        if (TextUtils.isEmpty(apiKey)) {
            listener.startupVerdict(false);
            return;
        }
        manager.start(apiKey, ContentDatabase.create(manager.getContext()));
        instance = manager;
        listener.startupVerdict(true);
    }

    /**
     * The started manager, or null before the first successful init.
     */
    public static ReaderManager getInstance() {
        return instance;
    }
}
