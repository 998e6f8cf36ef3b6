package com.sollario.reader_sdk.component.images;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * How a view shows a remote image: what stands in while it loads, when there is none and when it
 * fails, and how each is scaled. A drawable, when set, is used before its resource.
 */
public class ImageOptions {
    public int placeholderResource;
    public int fallbackResource;
    public int errorResource;
    public Drawable placeholder;
    public Drawable fallback;
    public Drawable error;
    /** Look for the image among the downloaded files before fetching it. */
    public boolean checkForDownloaded;
    public ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.FIT_CENTER;
    public ImageView.ScaleType errorScaleType = ImageView.ScaleType.FIT_CENTER;
    public ImageView.ScaleType loadedScaleType = ImageView.ScaleType.FIT_CENTER;
}
