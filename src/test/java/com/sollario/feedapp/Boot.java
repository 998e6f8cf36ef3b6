package com.sollario.feedapp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, the Application first, then MainActivity, which registers every
 * plugin, and returns the Dart side of its engine.
 */
public final class Boot {
    /** The MainActivity of the last start. */
    public static ActivityController<MainActivity> main;

    private Boot() {
    }

    public static Dart start() {
        main = Robolectric.buildActivity(MainActivity.class).create();
        // the Dart side listens from the engine's start, before the activity's first events
        Dart dart = new Dart(main.get().getFlutterEngine());
        main.start().postCreate(null).resume().visible();
        return dart;
    }
}
