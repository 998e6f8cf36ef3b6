package com.sollario.reader_sdk.component.listener;

import android.view.View;

/**
 * Told which item of a list of views was clicked.
 */
public interface OnClickedIndexListener {
    void onClick(View view, int index);
}
