package com.sollario.reader_sdk.component.images;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The reader's images: the app's drawables by name, and plain drawables shown while an image
 * loads (placeholder), when it has no address (fallback) and when loading fails (error).
 */
public class PSImageManager {
    private final Drawable mPlaceHolder = new ColorDrawable(Color.LTGRAY);
    private final Drawable mFallback = new ColorDrawable(Color.GRAY);
    private final Drawable mError = new ColorDrawable(Color.rgb(0xCC, 0x66, 0x66));

    /**
     * The app's drawable resource with the given name (any file extension dropped), or null when
     * the app has none.
     */
    public Drawable getDrawable(Context context, String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        String resourceName = dot > 0 ? name.substring(0, dot) : name;
        int id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public Drawable getPlaceHolderDrawable() {
        return mPlaceHolder;
    }

    public Drawable getFallbackDrawable() {
        return mFallback;
    }

    public Drawable getErrorDrawable() {
        return mError;
    }
}
