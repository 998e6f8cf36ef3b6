// Stand-in for the Flutter engine's DartExecutor, the engine's messenger. No Dart VM runs here: the
// Dart side is whoever drives the engine (the console, the tests). callPlatform() is a Dart call to
// the platform handler of a channel; native calls to Dart reach the DartHandler set for the engine.
// Handlers run on the main thread, as in Flutter.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    /** The Dart side's handler of calls from the platform. */
    public interface DartHandler {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result result);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DartHandler dartHandler;

    public void setDartHandler(DartHandler dartHandler) {
        this.dartHandler = dartHandler;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        onMain(() -> {
            MethodChannel.Result reply = result != null ? result : IGNORED;
            if (dartHandler == null) {
                reply.notImplemented();
            } else {
                dartHandler.onMethodCall(channel, call, reply);
            }
        });
    }

    /** A Dart call: the platform handler of the channel answers through result. */
    public void callPlatform(String channel, String method, Object arguments, MethodChannel.Result result) {
        onMain(() -> {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) {
                result.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            } catch (RuntimeException e) {
                android.util.Log.e("DartExecutor", "Uncaught exception in " + channel + "." + method, e);
                result.error("error", e.toString(), null);
            }
        });
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static final MethodChannel.Result IGNORED = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };
}
