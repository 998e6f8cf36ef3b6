package com.sollario.reader_sdk.component.threading;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.concurrent.Callable;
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
     * Runs the task in the background, then hands its result, or its failure as a ContentException
     * named by the tag, to the listener (when there is one) on the UI thread.
     */
    public <T> void submit(final Callable<T> task, final IContentManager.IContentListener<T> listener, final String tag) {
        submit(() -> {
            try {
                final T result = task.call();
                if (listener != null) {
                    submitOnUiThread(() -> listener.deliverContent(result));
                }
            } catch (Throwable t) {
                final ContentException e = new ContentException(ContentException.Reason.EXCEPTION, tag, t);
                if (listener != null) {
                    submitOnUiThread(() -> listener.failed(e));
                }
            }
        }, tag);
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
