package com.sollario.feedapp;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Dart side of an engine in tests: calls platform handlers, records the platform's calls. */
public class Dart {
    /** A reply: the success value, or the error code, or notImplemented. */
    public static class Reply {
        public Object value;
        public String error;
        public boolean notImplemented;
        public boolean done;
    }

    /** Native calls to Dart, each "channel.method", with their arguments. */
    public final List<String> calls = new ArrayList<>();
    public final List<Object> args = new ArrayList<>();
    /** What the Dart side replies, by "channel.method". */
    public final Map<String, Object> answers = new HashMap<>();
    private final FlutterEngine engine;

    public Dart(FlutterEngine engine) {
        this.engine = engine;
        engine.getDartExecutor().setDartHandler((channel, call, result) -> {
            String key = channel + "." + call.method;
            calls.add(key);
            args.add(call.arguments);
            if (answers.containsKey(key)) {
                result.success(answers.get(key));
            } else {
                result.notImplemented();
            }
        });
    }

    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        engine.getDartExecutor().callPlatform(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.value = result;
                reply.done = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.error = errorCode;
                reply.done = true;
            }

            @Override
            public void notImplemented() {
                reply.notImplemented = true;
                reply.done = true;
            }
        });
        ShadowLooper.idleMainLooper();
        return reply;
    }

    /** The Dart side's creation of a platform view of the given type. */
    public PlatformView view(Context context, String viewType, int id, Object args) {
        return engine.getPlatformViewsController().createView(context, viewType, id, args);
    }

    /** The arguments of the last native call named "channel.method", or null. */
    public Object last(String channelMethod) {
        int i = calls.lastIndexOf(channelMethod);
        return i < 0 ? null : args.get(i);
    }

    public static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
