package com.sollario.feedapp;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import org.robolectric.Robolectric;

/**
 * Starts the app's Flutter side for a test and returns its Dart side. Until MainActivity compiles,
 * the given plugins are attached to the engine of a plain FlutterActivity, as MainActivity attaches
 * them.
 */
public final class Boot {
    private Boot() {
    }

    public static Dart start(FlutterPlugin... plugins) {
        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        for (FlutterPlugin plugin : plugins) {
            engine.getPlugins().add(plugin);
        }
        return new Dart(engine);
    }
}
