/*
 * Robolectric tests of the app shell: plugin registration at boot, app lifecycle events forwarded
 * to the Reader channel, and the results the main activity gets back from other activities.
 * Boot.main is the main activity's controller, and the tests move it through its lifecycle by hand
 * next to the reader's controller.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersEveryPluginWithItsChannel() {
        // Each plugin is reached through its own channel name, and both methods reply true at
        // once, without waiting on the looper.
        Dart dart = Boot.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertEquals(true, dart.call("ArticleSDK", "openArticle", Dart.map("webViewData", "{}")).value);
        assertEquals(true, dart.call("Brightcove", "playVideo", Dart.map("video_id", "v1")).value);
    }

    @Test
    public void lifecycleEventsReachReaderExceptWhileThePopupReaderIsOpen() throws Exception {
        // Events sent before the reader opens are cleared by Readers.open, so the check below
        // covers only the sequence after it.
        Dart dart = Readers.start();
        Readers.download(dart, "times-0501");
        // The main activity is paused and then stopped around the reader's start, as it would be
        // when the reader covers it.
        Boot.main.pause();
        ActivityController<FlutterPopupsReaderContainerActivity> reader = Readers.open(dart, FlutterPopupsReaderContainerActivity.class,
                "editionguid", "times-0501", "launcharticleview", true);
        Boot.main.stop();
        // home and back while the reader is open
        reader.pause().stop();
        reader.restart().resume();
        // the reader closes, then the app goes home and comes back
        reader.pause();
        // The main activity resumes before the reader stops and is destroyed, as when a closing
        // activity hands back to the one below it.
        Boot.main.restart().resume();
        reader.stop().destroy();
        // A real trip home and back with only the main activity open, which should send the one
        // background and foreground pair.
        Boot.main.pause().stop();
        Boot.main.restart().resume();
        ShadowLooper.idleMainLooper();

        List<String> events = new ArrayList<>(dart.calls);
        // Only the "Reader.app..." calls are kept, so other reader calls do not affect the
        // comparison.
        events.removeIf(call -> !call.startsWith("Reader.app"));
        // closing the reader is no app close
        assertEquals(List.of("Reader.appInBackground", "Reader.appInForeground"), events);
    }

    @Test
    public void activityResultsRestorePurchasesOrAnswerTheWaitingCall() {
        Dart dart = Boot.start();
        // No MainActivity.result is set yet. Both request codes are delivered, and after idling
        // the purchase restore check must have been sent to Dart.
        Boot.main.get().onActivityResult(11111, Activity.RESULT_OK, null);
        Boot.main.get().onActivityResult(52431, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(dart.calls.contains("InAppPurchase.checkRestorePurchases"));

        List<Object> results = new ArrayList<>();
        // The static result stands for a channel call that is still waiting for an answer. Request
        // code 11111 with RESULT_OK must answer it once with true.
        MainActivity.result = new MethodChannel.Result() {
            public void success(Object result) {
                results.add(result);
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            public void notImplemented() {
            }
        };
        Boot.main.get().onActivityResult(11111, Activity.RESULT_OK, null);
        assertEquals(List.of(true), results);
    }
}
