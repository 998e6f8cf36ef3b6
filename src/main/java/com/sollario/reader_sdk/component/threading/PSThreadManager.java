package com.sollario.reader_sdk.component.threading;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: background work on a shared pool, callbacks on the UI thread.
 */
public class PSThreadManager {
    private static final String TAG = "PS_" + PSThreadManager.class.getSimpleName();
    private static PSThreadManager instance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public static synchronized PSThreadManager getInstance() {
        if (instance == null) {
            instance = new PSThreadManager();
        }
        return instance;
    }

    /**
     * Runs the task on a background thread; the tag names it in the log when it throws.
     */
    public void submit(final Runnable task, final String tag) {
        mExecutor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Log.e(TAG, "task " + tag + " failed", t);
            }
        });
    }

    /**
     * Runs the task at once when called on the UI thread, else posts it there.
     */
    public void submitOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mUiHandler.post(task);
        }
    }
}
