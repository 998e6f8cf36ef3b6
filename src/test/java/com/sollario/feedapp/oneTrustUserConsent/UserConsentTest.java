/*
 * Checks that each consent broadcast reaches the Dart side on its own: the broadcast action names
 * the consent group, and the last initialiseAndShow call carries only that group with its
 * EVENT_STATUS as a string.
 */
package com.sollario.feedapp.oneTrustUserConsent;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.sollario.feedapp.Boot;
import com.sollario.feedapp.Dart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserConsentTest {
    @Test
    public void eachConsentBroadcastSendsItsGroupAndStatusAlone() {
        Dart dart = Boot.start();
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("C0001").putExtra("EVENT_STATUS", 1));
        // Broadcasts are delivered on the main looper, so it is drained before the last call is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(Dart.map("C0001", "1"), dart.last("UserConsent.initialiseAndShow"));
        // No EVENT_STATUS extra here, so the status sent is "-1", and C0001 no longer appears in
        // the map.
        app.sendBroadcast(new Intent("C0002"));
        ShadowLooper.idleMainLooper();
        assertEquals(Dart.map("C0002", "-1"), dart.last("UserConsent.initialiseAndShow"));
    }
}
