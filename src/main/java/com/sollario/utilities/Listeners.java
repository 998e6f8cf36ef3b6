package com.sollario.utilities;

/**
 * Callback types shared by the SDK's modules.
 */
public class Listeners {
    /**
     * The outcome of a task that yields no value.
     */
    public interface CompleteFailedListener {
        void complete();

        void failed();
    }
}
