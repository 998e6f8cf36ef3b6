/*
 * Static helpers for the debug flag, non-blank string checks and toasts shown from any thread.
 */
package com.sollario.reader_sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.utilities.Consts;

/**
 * Small helpers of the reader SDK.
 */
public class PSUtils {
    public static boolean isDebug() {
        return Consts.isDebug;
    }

    public static boolean isValidString(String value) {
        // Rejects null, empty and whitespace-only text; for example, "  " fails once trimmed.
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim());
    }

    /**
     * Shows a short toast, from any thread.
     */
    public static void displayToast(final Context context, final String message) {
        // Posted through PSThreadManager to the UI thread, because a Toast must be made and shown
        // there.
        PSThreadManager.getInstance().submitOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
