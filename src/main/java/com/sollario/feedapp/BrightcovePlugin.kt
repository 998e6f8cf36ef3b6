/*
 * Opens the video player activity when Dart calls "playVideo" on the "Brightcove" channel, and
 * carries the player's events back on that channel. onAttachedToEngine creates the channel and its
 * handler in the companion, and invokeFlutterMethod sends through the same channel. Before attach
 * and after detach the channel is null, so invokeFlutterMethod does nothing.
 */
package com.sollario.feedapp

import android.content.Intent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter bridge of the video player, channel "Brightcove": "playVideo" opens
 * BrightcovePlayerActivity on the given video; the player's analytics events go back to Dart.
 */
class BrightcovePlugin : FlutterPlugin {
    companion object {
        private var channel: MethodChannel? = null

        fun invokeFlutterMethod(method: String, args: Map<String, String>) {
            channel?.invokeMethod(method, args)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "Brightcove")
        channel?.setMethodCallHandler { call, result ->
            if (call.method == "playVideo") {
                val intent = Intent(context, BrightcovePlayerActivity::class.java)
                // A new task is needed because the activity is started from the application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                for (key in listOf("video_id", "thumbnail", "policy_key", "account_id")) {
                    // Each of the four string arguments is copied as the extra of the same name.
                    // One Dart did not pass goes in as null.
                    intent.putExtra(key, call.argument<String>(key))
                }
                context.startActivity(intent)
                result.success(true)
            } else {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
