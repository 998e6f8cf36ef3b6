package com.sollario.reader_sdk.component.object.content;

import android.content.Context;

/**
 * A failure of the reader SDK, with its reason and the class or call that reported it.
 */
public class ContentException extends Exception {
    public enum Reason {
        EXCEPTION,
        TIMEOUT,
        ALREADY_DOWNLOADED;

        /**
         * The message for the user: the reason's name, which the debug toast turns back into the
         * reason.
         */
        public String getUserMsg(Context context) {
            return name();
        }
    }

    private final Reason mError;
    private final String mSource;
    private Throwable mInternalException;

    public ContentException(Reason error, String source) {
        mError = error;
        mSource = source;
    }

    public ContentException(Reason error, String source, Throwable cause) {
        super(cause);
        mError = error;
        mSource = source;
        mInternalException = cause;
    }

    public Reason getError() {
        return mError;
    }

    public String getSource() {
        return mSource;
    }

    public Throwable getInternalException() {
        return mInternalException;
    }

    public void setInternalException(Throwable internalException) {
        mInternalException = internalException;
    }
}
