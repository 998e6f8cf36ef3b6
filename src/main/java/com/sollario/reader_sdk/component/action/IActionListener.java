package com.sollario.reader_sdk.component.action;

/**
 * An observer of the action manager.
 */
public interface IActionListener {
    /**
     * Called on the UI thread for every action notified while the observer is enabled.
     */
    boolean handleAction(Action action);
}
