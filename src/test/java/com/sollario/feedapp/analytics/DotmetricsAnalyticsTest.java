package com.sollario.feedapp.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.sollario.feedapp.Boot;
import com.sollario.feedapp.Dart;

import dotmetrics.analytics.Dotmetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DotmetricsAnalyticsTest {
    @Test
    public void initialiseSwitchesTheEndpointOrRepliesError404() {
        Dart dart = Boot.start();

        Dart.Reply reply = dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", "k1"));
        assertEquals(true, reply.value);
        assertEquals("https://config.dotmetrics.example/config.json?apiKey=k1", Dotmetrics.getEndpoint());

        reply = dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", ""));
        assertEquals("404", reply.error);
        assertEquals("https://config.dotmetrics.example/config.json?apiKey=k1", Dotmetrics.getEndpoint());
        assertTrue(dart.call("DotmetricsAnalyticsPlugin", "other", null).notImplemented);
    }
}
