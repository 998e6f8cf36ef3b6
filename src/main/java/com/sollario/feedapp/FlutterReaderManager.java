package com.sollario.feedapp;

import android.app.Application;

import com.sollario.reader_sdk.ReaderManager;

/**
 * The app's reader SDK manager, started by ReaderPluginLauncher's setApiKey.
 */
public class FlutterReaderManager extends ReaderManager {

    public FlutterReaderManager(Application application) {
        super(application);
    }
}
