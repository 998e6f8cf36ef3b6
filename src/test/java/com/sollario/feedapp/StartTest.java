package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersEveryPluginWithItsChannelAndViews() throws Exception {
        Dart dart = Boot.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);

        dart.call("WebChannel", "loadweb", Dart.map("url", "https://example.org/", "isPWA", false));
        assertEquals("https://example.org/", Articles.started().getStringExtra("url"));
        assertEquals(false, dart.call("Reader", "cancelEditionDownload", Dart.map()).value);
        assertEquals(true, dart.call("ArticleSDK", "openArticle", Dart.map("webViewData", "{}")).value);
        assertEquals(true, dart.call("Brightcove", "playVideo", Dart.map("video_id", "v1")).value);
        assertEquals(true, dart.call("DotmetricsAnalyticsPlugin", "initialise", Dart.map("dotmetricsApiKey", "k")).value);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("C0004").putExtra("EVENT_STATUS", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(Dart.map("C0004", "1"), dart.last("UserConsent.initialiseAndShow"));
        assertNotNull(TextToSpeechSDKLauncher.channel);
        assertNotNull(InAppPurchasePlugin.Companion.getInstance());

        PlatformViewsController views = Boot.main.get().getFlutterEngine().getPlatformViewsController();
        String articles = Articles.data().toString();
        assertNotNull(views.createView(Boot.main.get(), "WebChannel", 1, Dart.map("webViewData", articles, "index", "0")));
        assertNotNull(views.createView(Boot.main.get(), "ViewPagerViewer", 2, Dart.map("articles", "[\"<p>A</p>\"]")));
    }

    @Test
    public void lifecycleEventsReachReaderExceptWhileThePopupReaderIsOpen() {
        FlutterPopupsReaderContainerActivity.isPopupActivityOpen = false; // a reader test may have left it open
        Dart dart = Boot.start();
        Boot.main.pause().stop();
        FlutterPopupsReaderContainerActivity.isPopupActivityOpen = true;
        Boot.main.restart().resume().pause().stop();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        other.pause().stop().destroy();
        FlutterPopupsReaderContainerActivity.isPopupActivityOpen = false;
        Boot.main.restart().resume();
        other = Robolectric.buildActivity(Activity.class).setup();
        other.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        List<String> events = new ArrayList<>(dart.calls);
        events.removeIf(call -> !call.startsWith("Reader.app"));
        assertEquals(List.of("Reader.appInForeground", "Reader.appInBackground", "Reader.appInForeground",
                "Reader.appClose"), events);
    }

    @Test
    public void activityResultsRestorePurchasesOrAnswerTheWaitingCall() {
        Dart dart = Boot.start();
        Boot.main.get().onActivityResult(11111, Activity.RESULT_OK, null);
        Boot.main.get().onActivityResult(52431, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(dart.calls.contains("InAppPurchase.checkRestorePurchases"));

        List<Object> results = new ArrayList<>();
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
