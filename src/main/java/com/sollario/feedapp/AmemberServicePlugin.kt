package com.sollario.feedapp

import io.flutter.embedding.engine.plugins.FlutterPlugin

/** Flutter plugin that MainActivity registers; its native side does nothing more than attach. */
class AmemberServicePlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
