package com.sollario.feedapp

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Creates the PageViewControllerView of a "WebChannel" platform view; its creation params arrive
 * as a map.
 */
class PageViewControllerFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return PageViewControllerView(context, messenger, viewId, args)
    }
}
