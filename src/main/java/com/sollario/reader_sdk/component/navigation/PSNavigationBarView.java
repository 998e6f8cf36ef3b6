package com.sollario.reader_sdk.component.navigation;

/**
 * The reader's navigation bar states.
 */
public class PSNavigationBarView {

    /** How a hidden bar is out of the way: OVERLAID gives its space to the content (GONE), HIDDEN keeps it (INVISIBLE). */
    public enum NavBar_LifeCycle {
        OVERLAID,
        HIDDEN
    }
}
