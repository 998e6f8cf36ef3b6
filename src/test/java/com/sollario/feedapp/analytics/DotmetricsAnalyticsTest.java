/*
 * Robolectric test of the Dotmetrics plugin's channel. "initialise" with a key sets the Dotmetrics
 * endpoint and replies true, while an empty key replies with error "404" and leaves the endpoint
 * as it was. Any other method is not implemented. A plugin added to a second engine keeps
 * answering after the app's main activity is destroyed, until its own engine is destroyed.
 */
package com.sollario.feedapp.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.sollario.feedapp.Boot;
import com.sollario.feedapp.Dart;

import dotmetrics.analytics.Dotmetrics;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DotmetricsAnalyticsTest {
    @Test
    public void initialiseSwitchesTheEndpointOrRepliesError404() {
        Dart dart = Boot.start();

        Dart.Reply reply = dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", "k1"));
        assertEquals(true, reply.value);
        // The endpoint is the config URL with the key appended as the "apiKey" query parameter.
        assertEquals("https://config.dotmetrics.example/config.json?apiKey=k1", Dotmetrics.getEndpoint());

        reply = dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", ""));
        assertEquals("404", reply.error);
        // The failed call leaves the endpoint from the earlier "k1" call in place.
        assertEquals("https://config.dotmetrics.example/config.json?apiKey=k1", Dotmetrics.getEndpoint());
        assertTrue(dart.call("DotmetricsAnalyticsPlugin", "other", null).notImplemented);

        // a second engine's plugin keeps its channel when the app's engine goes, and detaches alone
        FlutterEngine background = new FlutterEngine(RuntimeEnvironment.getApplication());
        background.getPlugins().add(new DotmetricsAnalytics());
        Dart second = new Dart(background);
        // Destroying the main activity must not detach the plugin on the background engine, so the
        // "k2" call still succeeds.
        Boot.main.pause().stop().destroy();
        assertEquals(true, second.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", "k2")).value);
        background.destroy();
    }
}
