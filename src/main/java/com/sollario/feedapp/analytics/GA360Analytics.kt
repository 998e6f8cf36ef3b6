package com.sollario.feedapp.analytics

import io.flutter.embedding.engine.plugins.FlutterPlugin

/** Flutter plugin that MainActivity registers; its native side does nothing more than attach. */
class GA360Analytics : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
