package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Told when a piece of content has loaded, or why it failed to.
 */
public interface LoadingCallback {
    void loaded(boolean loaded);

    void failed(ContentException e);
}
