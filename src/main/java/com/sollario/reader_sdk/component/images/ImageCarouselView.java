/*
 * Builds one vertical item per page inside a single horizontal LinearLayout, each an image over a
 * label, and marks the main item by its background. The main index in mCurrentPage changes by a
 * tap, by scrollToSelectedChild, or by a scroll that brings another item under the middle of the
 * view; the last two tell OnMainImageChangedListener. Label settings and image options are read
 * while setItems builds the items, so they must be set before it to take effect.
 */
package com.sollario.reader_sdk.component.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageRequest;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;

import java.io.File;
import java.util.List;

/**
 * A horizontal strip of page thumbnails with their labels. One item is the main (selected) one;
 * the listener hears when another becomes main, by a tap or by scrolling to it.
 */
public class ImageCarouselView extends HorizontalScrollView {
    /**
     * The only child of the scroll view; its children are the items, in the order of mItems.
     */
    private final LinearLayout mStrip;
    private List<PageBrowserPage> mItems;
    private int mCurrentPage;
    private boolean mUsePageDisplayName;
    private boolean mShowPageNumbers;
    private boolean mPopup;
    private boolean mIsComicPopup;
    private ImageOptions mImageOptions = new ImageOptions();
    private OnClickedIndexListener mImageClickListener;
    private OnMainImageChangedListener mOnMainImageChangedListener;

    public ImageCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new LinearLayout(context);
        addView(mStrip);
    }

    public void setItems(List<PageBrowserPage> items) {
        mItems = items;
        mStrip.removeAllViews();
        int width = dp(90);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(dp(4), dp(4), dp(4), dp(4));
            ImageView image = new ImageView(getContext());
            item.addView(image, new LinearLayout.LayoutParams(width, dp(120)));
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.ps_panel_text));
            label.setText(getLabel(items.get(i)));
            label.setVisibility(mShowPageNumbers ? View.VISIBLE : View.GONE);
            item.addView(label, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
            // A tap marks the item main and calls the click listener, but not
            // OnMainImageChangedListener.
            item.setOnClickListener(v -> {
                setCurrentPage(index);
                if (mImageClickListener != null) {
                    mImageClickListener.onClick(v, index);
                }
            });
            mStrip.addView(item);
            loadImage(image, items.get(i).url);
        }
        // Reapplies the highlight to the new items; an old index past the new list's end leaves
        // none highlighted.
        setCurrentPage(mCurrentPage);
    }

    private String getLabel(PageBrowserPage page) {
        // Label order: comic story progress, then the popup name, then the display name, then the
        // page number; page 5 with an empty display name shows 5.
        if (mIsComicPopup && page.storyProgressIndex != null) {
            return page.storyProgressIndex;
        }
        if (mPopup && !TextUtils.isEmpty(page.name)) {
            return page.name;
        }
        return mUsePageDisplayName && !TextUtils.isEmpty(page.displayName) ? page.displayName : Integer.toString(page.number);
    }

    /**
     * Shows the placeholder, then the image: from the downloaded file when asked to look for one,
     * else fetched; the error image when that fails and the fallback when there is no address.
     */
    private void loadImage(ImageView image, String url) {
        if (TextUtils.isEmpty(url)) {
            show(image, mImageOptions.fallback, mImageOptions.fallbackResource, mImageOptions.placeholderScaleType);
            return;
        }
        // With checkForDownloaded the url is taken as a local file path and decoded directly, with
        // no placeholder.
        if (mImageOptions.checkForDownloaded && new File(url).exists()) {
            showBitmap(image, BitmapFactory.decodeFile(url));
            return;
        }
        show(image, mImageOptions.placeholder, mImageOptions.placeholderResource, mImageOptions.placeholderScaleType);
        // Max width and height of 0 ask Volley for the bitmap at full size; RGB_565 uses two bytes
        // per pixel.
        RequestQueueSingleton.getInstance().addToRequestQueue(new ImageRequest(url, bitmap -> showBitmap(image, bitmap),
                0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
                error -> show(image, mImageOptions.error, mImageOptions.errorResource, mImageOptions.errorScaleType)));
    }

    private void showBitmap(ImageView image, Bitmap bitmap) {
        image.setScaleType(mImageOptions.loadedScaleType);
        image.setImageBitmap(bitmap);
    }

    private void show(ImageView image, Drawable drawable, int resource, ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
        // A drawable wins over a resource; with neither, only the scale type changes and the image
        // keeps what it showed.
        if (drawable != null) {
            image.setImageDrawable(drawable);
        } else if (resource != 0) {
            image.setImageResource(resource);
        }
    }

    /** Marks the item as the main one. */
    public void setCurrentPage(int index) {
        mCurrentPage = index;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            // An index outside the items highlights nothing but is still stored.
            mStrip.getChildAt(i).setBackgroundResource(i == index ? R.color.ps_button : android.R.color.transparent);
        }
    }

    /**
     * Makes the item the main one, scrolls it to the middle and tells the listener.
     */
    public void scrollToSelectedChild(int index, boolean animate) {
        if (mItems == null || index < 0 || index >= mItems.size()) {
            return;
        }
        setCurrentPage(index);
        // Posted so the child's position and the view's width are read after layout, not before.
        post(() -> {
            View child = mStrip.getChildAt(index);
            // Centers the child: left 400, view width 300 and child width 98 give x = 400 - 101 =
            // 299.
            int x = child.getLeft() - (getWidth() - child.getWidth()) / 2;
            if (animate) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        });
        // The listener hears at once, before the posted scroll runs.
        if (mOnMainImageChangedListener != null) {
            mOnMainImageChangedListener.onMainImageChanged(index, animate);
        }
    }

    /** A scroll by the user makes the item in the middle the main one. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The strip sits at 0 inside the scroll view, so l plus half the width is the middle in
        // strip coordinates: l 200 and width 300 give 350, inside an item spanning 294 to 392.
        int middle = l + getWidth() / 2;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            View child = mStrip.getChildAt(i);
            // The i != mCurrentPage test keeps the listener from hearing again while the same item
            // stays in the middle.
            if (middle >= child.getLeft() && middle < child.getRight() && i != mCurrentPage) {
                setCurrentPage(i);
                if (mOnMainImageChangedListener != null) {
                    mOnMainImageChangedListener.onMainImageChanged(i, true);
                }
            }
        }
    }

    private int dp(int value) {
        // Truncated to whole pixels: dp(90) is 180 at density 2.0 and 135 at 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setImageOptions(ImageOptions imageOptions) {
        // Read by loadImage, so it applies to items built by the next setItems.
        mImageOptions = imageOptions;
    }

    public void setImageClickListener(OnClickedIndexListener listener) {
        mImageClickListener = listener;
    }

    public void setOnMainImageChangedListener(OnMainImageChangedListener listener) {
        mOnMainImageChangedListener = listener;
    }

    public void setUsePageDisplayName(boolean usePageDisplayName) {
        mUsePageDisplayName = usePageDisplayName;
    }

    public void setShowPageNumbers(boolean showPageNumbers) {
        mShowPageNumbers = showPageNumbers;
    }

    public void setPopup(boolean popup) {
        mPopup = popup;
    }

    public void setIsComicPopup(boolean isComicPopup) {
        mIsComicPopup = isComicPopup;
    }
}
