// Stand-in for the Brightcove Player SDK's Catalog (Brightcove's video cloud cannot be had here):
// looks a video up as videos/<id>.json ({id, name, duration in ms}) on the publisher's content
// server, whose base URL is the system property content.baseUrl, else the string resource
// content_base_url. The listener is answered on the main thread.
package com.brightcove.player.edge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Catalog {
    private final EventEmitter eventEmitter;

    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        this.eventEmitter = eventEmitter;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        String baseUrl = baseUrl(eventEmitter.getContext());
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(baseUrl + "videos/" + videoId + ".json").openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                JSONObject json = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name()));
                Video video = new Video(json.getString("id"), json.getString("name"), json.getInt("duration"));
                main.post(() -> listener.onVideo(video));
            } catch (Exception e) {
                main.post(() -> listener.onError(e.toString()));
            }
        }).start();
    }

    private static String baseUrl(Context context) {
        String baseUrl = System.getProperty("content.baseUrl");
        if (baseUrl != null) {
            return baseUrl;
        }
        return context.getString(context.getResources().getIdentifier("content_base_url", "string",
                context.getPackageName()));
    }
}
