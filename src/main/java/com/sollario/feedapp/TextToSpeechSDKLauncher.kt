package com.sollario.feedapp

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter bridge of the text-to-speech bar, channel "TextToSpeechSDK": the newest TextToSpeechView
 * handles Dart's calls on it.
 */
class TextToSpeechSDKLauncher : FlutterPlugin {
    companion object {
        @JvmField
        var channel: MethodChannel? = null
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "TextToSpeechSDK")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
