package com.sollario.reader_sdk.component.listener;

/**
 * Told when another image becomes the main (selected) one of a carousel.
 */
public interface OnMainImageChangedListener {
    void onMainImageChanged(int position, boolean animateToPosition);
}
