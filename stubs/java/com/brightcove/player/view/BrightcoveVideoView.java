// Stand-in for the Brightcove Player SDK's video view (no video is decoded or drawn): start() plays
// the added video in time only, emitting PLAY, then PROGRESS with the playhead position every half
// second on the main thread, then COMPLETED when the duration is reached.
package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;

import java.util.HashMap;

public class BrightcoveVideoView extends FrameLayout {
    private static final long TICK_MS = 500;
    private final EventEmitter eventEmitter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Video video;
    private long startTime;

    public BrightcoveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eventEmitter = new EventEmitter(context);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public void add(Video video) {
        this.video = video;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        eventEmitter.emit(EventType.PLAY, new HashMap<>());
        handler.postDelayed(this::tick, TICK_MS);
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
    }

    private void tick() {
        int position = (int) (SystemClock.uptimeMillis() - startTime);
        if (position >= video.getDuration()) {
            eventEmitter.emit(EventType.COMPLETED, new HashMap<>());
            return;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(Event.PLAYHEAD_POSITION, position);
        eventEmitter.emit(EventType.PROGRESS, properties);
        handler.postDelayed(this::tick, TICK_MS);
    }
}
