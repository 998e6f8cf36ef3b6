package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reader's navigation bar.
 */
public class PSNavigationBarView extends FrameLayout {

    public PSNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How a hidden bar is out of the way: OVERLAID gives its space to the content (GONE), HIDDEN keeps it (INVISIBLE). */
    public enum NavBar_LifeCycle {
        OVERLAID,
        HIDDEN
    }
}
