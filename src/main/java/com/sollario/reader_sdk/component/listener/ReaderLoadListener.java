/*
 * Receives either a successful load or the ContentException telling why the reader could not load.
 */
package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The outcome of ReaderManager.loadReader.
 */
public interface ReaderLoadListener {
    void loaded();

    void failed(ContentException exception);
}
