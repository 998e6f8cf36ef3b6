/*
 * Plays a Brightcove video from a playVideo call on the Brightcove channel and follows the
 * analytics events the player sends back to Dart. The events are play, the milestones as playback
 * advances, and close when the activity is destroyed.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrightcoveTest {
    /**
     * Every field is a string. The video is fixed at 4000 ms, and only the offset, milestone and
     * segment change between events.
     */
    static Map<String, Object> event(String offset, String milestone, String segment) {
        return Dart.map("media_id", "sample-video", "media_name", "Harbour at dawn", "media_duration", "4000",
                "media_offset", offset, "media_milestone", milestone, "media_segment", segment);
    }

    @Test
    public void playVideoPlaysAndReportsPlayMilestonesWithSegmentsAndClose() throws Exception {
        ContentServer.start();
        Dart dart = Boot.start();
        // The call's reply is true, and the video and account ids are handed on as intent extras.
        assertEquals(true, dart.call("Brightcove", "playVideo", Dart.map("video_id", "sample-video",
                "thumbnail", "https://img.example/t.jpg", "policy_key", "pk", "account_id", "42")).value);
        Intent intent = Articles.started();
        assertEquals("sample-video", intent.getStringExtra("video_id"));
        assertEquals("42", intent.getStringExtra("account_id"));
        ActivityController<BrightcovePlayerActivity> player =
                Robolectric.buildActivity(BrightcovePlayerActivity.class, intent).setup();

        // Play is reported asynchronously, at offset 0 in the 0-25 segment.
        Readers.await(() -> dart.calls.contains("Brightcove.play"));
        assertEquals(event("0", "0", "0-25"), dart.last("Brightcove.play"));
        // Advancing the main looper clock by five seconds carries playback past the video's end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        List<Object> milestones = new ArrayList<>();
        // dart.calls and dart.args are parallel lists, so index i pairs each milestone call with
        // its arguments.
        for (int i = 0; i < dart.calls.size(); i++) {
            if (dart.calls.get(i).equals("Brightcove.milestone")) {
                milestones.add(dart.args.get(i));
            }
        }
        // The milestones fall at 1000, 2000 and 3000 ms, which are 25, 50 and 75 percent of 4000.
        // The 100 milestone is reported at offset 3500.
        assertEquals(Arrays.asList(event("1000", "25", "0-25"), event("2000", "50", "26-50"),
                event("3000", "75", "51-75"), event("3500", "100", "76-100")), milestones);

        player.destroy();
        // Close repeats the last position reached, which was the 100 milestone.
        assertEquals(event("3500", "100", "76-100"), dart.last("Brightcove.close"));
    }
}
