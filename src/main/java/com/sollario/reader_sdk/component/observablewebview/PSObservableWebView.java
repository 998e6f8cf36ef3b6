/*
 * Extends WebView so that each scroll change and over-scroll the view gets is passed on to at most
 * one listener of each kind, set through the two setters.
 */
package com.sollario.reader_sdk.component.observablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll and over-scroll changes to callbacks.
 */
public class PSObservableWebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback;
    private OnOverScrolledCallback mOnOverScrolledCallback;

    public PSObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own handling runs before the callback is told.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, the event is handled only by the WebView.
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX and clampedY are passed on exactly as the WebView gives them.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mOnOverScrolledCallback != null) {
            mOnOverScrolledCallback.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Replaces any earlier callback, and null stops the reports.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public void setOnOverScrolledCallback(OnOverScrolledCallback callback) {
        mOnOverScrolledCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public interface OnOverScrolledCallback {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
