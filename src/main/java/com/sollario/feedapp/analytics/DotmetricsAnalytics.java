/*
 * Bridges a Flutter method channel to the Dotmetrics analytics SDK. On engine attach the plugin
 * registers itself as the handler for its channel. The Dart side's "initialise" call then supplies
 * an API key, which is appended as a query parameter to a configuration URL read from string
 * resources. Detaching unregisters the handler and drops the channel reference.
 */
package com.sollario.feedapp.analytics;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sollario.feedapp.R;

import dotmetrics.analytics.Dotmetrics;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class DotmetricsAnalytics implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * This instance's channel, so each engine's detach clears only its own.
     */
    public MethodChannel channel;
    private static final String CHANNEL_NAME = "DotmetricsAnalyticsPlugin";
    /**
     * Application context captured on attach; it is needed both to read the config URL resource
     * and by the Dotmetrics call.
     */
    private Application context;

    public DotmetricsAnalytics() {
    }

    private void init(BinaryMessenger messenger, Application context) {
        this.context = context;
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(final MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initialise":
                // Arguments arrive as a string map, and the key is read from the
                // "dotmetricsApiKey" entry.
                String apiKey = ((HashMap<String, String>)call.arguments).get("dotmetricsApiKey");

                String analyticsJsonConfigValue = context.getString(R.string.analytics_config_url);
                // TextUtils.isEmpty is true for both null and "", so a map without the key takes
                // the error branch and the SDK endpoint is not switched; with key "abc" the SDK
                // gets the config URL followed by "?apiKey=abc".
                if(!TextUtils.isEmpty(apiKey)) {
                    Dotmetrics.switchToNewEndpointWithApiKey(analyticsJsonConfigValue+"?apiKey="+apiKey, context);
                    result.success(true);
                } else {
                    result.error("404","apiKey not found",null);
                }
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The application context is cast to Application because init stores that type.
        init(flutterPluginBinding.getBinaryMessenger(), (Application) flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler before nulling the field stops further Dart calls from reaching
        // this instance.
        channel.setMethodCallHandler(null);
        channel = null;
    }

}
