/*
 * Registers observers of reader actions, each with an enabled flag, and dispatches actions to
 * them. Registration changes and reading the enabled set all run under the object's lock. notify
 * posts a UI-thread task; when it runs, the task copies the enabled observers and calls each one,
 * so an observer that registers or unregisters during dispatch does not disturb the loop.
 */
package com.sollario.reader_sdk.component.action;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands every notified action to the enabled observers, on the UI thread, in the order they were
 * added. A disabled observer stays registered but gets nothing until it is enabled again.
 */
public class PSActionManager {
    private static final String TAG = "PS_" + PSActionManager.class.getSimpleName();
    /**
     * The value is the enabled flag, and LinkedHashMap keeps insertion order. Adding an observer
     * that is already present keeps its place and enables it again.
     */
    private final Map<IActionListener, Boolean> mObservers = new LinkedHashMap<>();

    public synchronized void addObserver(IActionListener listener) {
        if (listener != null) {
            mObservers.put(listener, true);
        }
    }

    /**
     * An observer that is not registered is ignored, so enabling or disabling after removeObserver
     * does not register it again.
     */
    public synchronized void enableObserver(IActionListener listener) {
        if (mObservers.containsKey(listener)) {
            mObservers.put(listener, true);
        }
    }

    public synchronized void disableObserver(IActionListener listener) {
        if (mObservers.containsKey(listener)) {
            mObservers.put(listener, false);
        }
    }

    public synchronized void removeObserver(IActionListener listener) {
        mObservers.remove(listener);
    }

    public void notify(final Action action) {
        PSThreadManager.getInstance().submitOnUiThread(() -> {
            // The copy is taken when the UI task runs, not when notify is called, so an observer
            // disabled in between gets nothing.
            for (IActionListener listener : enabledObservers()) {
                try {
                    // The boolean result is ignored. An exception is logged and the remaining
                    // observers are still called.
                    listener.handleAction(action);
                } catch (Exception e) {
                    Log.e(TAG, "observer failed on " + action, e);
                }
            }
        });
    }

    /**
     * Tells the user that the reader cannot do what the action asks.
     */
    public void handleNotSupported(AppCompatActivity activity, Action action) {
        Log.w(TAG, "not supported: " + action);
        if (activity != null) {
            PSUtils.displayToast(activity, activity.getString(R.string.action_not_supported));
        }
    }

    private synchronized List<IActionListener> enabledObservers() {
        List<IActionListener> enabled = new ArrayList<>();
        for (Map.Entry<IActionListener, Boolean> entry : mObservers.entrySet()) {
            if (entry.getValue()) {
                enabled.add(entry.getKey());
            }
        }
        return enabled;
    }
}
