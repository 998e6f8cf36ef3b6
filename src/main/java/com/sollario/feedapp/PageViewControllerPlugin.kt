/*
 * Bridges Flutter and native web screens. Attaching to the engine opens the "WebChannel" method
 * channel and registers a platform view factory under the same name. A "loadweb" call starts one
 * of two activity classes for the given url, chosen by the isPWA argument; in the PWA case the
 * attached activity is also finished. The channel and the current activity sit in the companion
 * object, so they are shared across instances, and PageViewControllerView sends its calls to Dart
 * through this channel. The activity callbacks keep currentActivity set only while an activity is
 * attached.
 */
package com.sollario.feedapp

import android.app.Activity
import android.content.Context

import androidx.core.content.ContextCompat

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.platform.PlatformViewRegistry

public class PageViewControllerPlugin : FlutterPlugin, ActivityAware {
    companion object {

        /**
         * Shared so that page views can call back into Dart over the same channel; it is null
         * before init and again after engine detach, so callers use ?. and their calls are then
         * dropped.
         */
        var channel: MethodChannel? = null
        /**
         * Non-null only between an attach or reattach callback and the matching detach callback.
         */
        var currentActivity: Activity? = null

        @Suppress("DEPRECATION")
        fun registerWith(registrar: PluginRegistry.Registrar, context: Context) {
            val platformViewRegistry = registrar.platformViewRegistry()
            val messenger = registrar.messenger()
            init(platformViewRegistry, context, messenger)
        }

        private fun init(
            platformViewRegistry: PlatformViewRegistry,
            context: Context,
            messenger: BinaryMessenger
        ) {
            // Each init replaces the shared channel, so the most recent engine attach is the one
            // whose calls are handled.
            channel = MethodChannel(messenger, "WebChannel")
            channel?.setMethodCallHandler { call, result ->
                if (call.method == "loadweb") {
                    val url: String? = call.argument("url")
                    val isPWA: Boolean? = call.argument("isPWA")
                    if (isPWA!!) {
                        if (isPWA) {
                            val intent = android.content.Intent(context, WebViewPWA::class.java)
                            intent.putExtra("url", url)
                            // NEW_TASK is set because the context here is the application context,
                            // and starting an activity from a non-activity context requires it.
                            intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                            ContextCompat.startActivity(context, intent, null)
                            // The hosting activity is finished only on the PWA path; on the other
                            // path it stays beneath the new screen.
                            currentActivity?.finish()
                        }
                    } else {
                        val intent = android.content.Intent(context, webview::class.java)
                        intent.putExtra("url", url)
                        intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                        ContextCompat.startActivity(context, intent, null)
                    }
                    // The reply is sent as soon as the activity is requested, without waiting for
                    // it to open.
                    result.success(null)
                } else {
                    result.notImplemented()
                }
            }

            // Dart creates these views by the view type "WebChannel", which is the same string as
            // the channel name.
            platformViewRegistry.registerViewFactory(
                "WebChannel",
                PageViewControllerFactory(messenger)
            )
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        init(binding.platformViewRegistry, binding.applicationContext, binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is removed before the reference is cleared, so Dart calls stop reaching it
        // and other classes' channel?. calls become no-ops.
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        currentActivity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared during a configuration change; onReattachedToActivityForConfigChanges sets the
        // new activity.
        currentActivity = null;
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        currentActivity = binding.activity
    }

    override fun onDetachedFromActivity() {
        currentActivity = null;
    }
}
