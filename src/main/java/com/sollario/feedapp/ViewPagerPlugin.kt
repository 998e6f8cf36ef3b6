/*
 * Registers a factory for "ViewPagerViewer" platform views when the plugin attaches. Each view
 * Dart creates becomes a ViewPagerViewer, given the engine's messenger, the view id, the creation
 * args decoded by the standard codec, and a new empty View. Detaching leaves the registration as
 * it is.
 */
package com.sollario.feedapp

import android.content.Context
import android.view.View

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Registers the platform view type "ViewPagerViewer", which shows the first of its "articles".
 */
class ViewPagerPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        binding.platformViewRegistry.registerViewFactory(
            "ViewPagerViewer",
            object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
                    return ViewPagerViewer(context, messenger, viewId, args, View(context))
                }
            }
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
