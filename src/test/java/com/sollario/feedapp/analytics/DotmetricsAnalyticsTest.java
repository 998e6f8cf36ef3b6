package com.sollario.feedapp.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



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
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new DotmetricsAnalytics());
        Dart dart = new Dart(engine);

        Dart.Reply reply = dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", "k1"));
        assertEquals(true, reply.value);
        assertEquals("https://config.dotmetrics.example/config.json?apiKey=k1", Dotmetrics.getEndpoint());

        reply = dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", ""));
        assertEquals("404", reply.error);
        assertEquals("https://config.dotmetrics.example/config.json?apiKey=k1", Dotmetrics.getEndpoint());
        assertTrue(dart.call("DotmetricsAnalyticsPlugin", "other", null).notImplemented);
    }
}
