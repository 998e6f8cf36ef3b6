/*
 * Shows one WebView as a Flutter platform view, loading element 0 of the "articles" JSON array as
 * HTML. It registers itself on its own "ViewPagerViewer" channel, stored in a static field that
 * the newest instance overwrites. The WebView settings are set in the constructor after the load
 * call, and dispose destroys the WebView.
 */
package com.sollario.feedapp

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import org.json.JSONArray

/**
 * Shows a single WebView. "articles" is a JSON array string, and only element 0 is loaded as HTML
 * (an empty array loads an empty page).
 */
class ViewPagerViewer(
    context: Context,
    messenger: BinaryMessenger,
    id: Int,
    creationParams: Any?,
    view: View
) :
    PlatformView, MethodChannel.MethodCallHandler {
    private val webview: WebView
    private val ownChannel: MethodChannel
    override fun getView(): View {
        return webview
    }

    override fun dispose() {
        // Destroying the WebView releases it; the channel handler is cleared only if this instance
        // still owns the static channel.
        webview.destroy()
        // A view created later keeps the handler it took.
        if (channel === ownChannel) channel.setMethodCallHandler(null)
    }
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {}

    init {
        webview = WebView(context)
        // A channel of its own, so PageViewControllerView keeps "PageViewController". Calls
        // reaching this view are ignored.
        ownChannel = MethodChannel(messenger, "ViewPagerViewer")
        channel = ownChannel
        channel.setMethodCallHandler(this)
        // If creationParams is not a map, or "articles" is not a string, nothing is loaded and the
        // view stays blank.
        if (creationParams is Map<*, *>) {
            val creationParams = creationParams as Map<*, *>?
            val articles = creationParams!!["articles"]
            if (articles is String) {
                // A string that is not a JSON array makes JSONArray throw here.
                val articleList = JSONArray(articles)
                webview.loadDataWithBaseURL(
                    "file:///android_res/",
                    articleList.optString(0),
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }

        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.useWideViewPort = false
        webview.settings.loadsImagesAutomatically = true
        // This mode is replaced below by LOAD_NO_CACHE, and the later assignment is the one in
        // effect.
        webview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webview.settings.domStorageEnabled = true
        webview.settings.layoutAlgorithm =  WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.allowFileAccess=true;
        webview.settings.javaScriptEnabled = true

        // offscreenPreRaster exists only from API 23 (M), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webview.settings.offscreenPreRaster = true
        }

        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE;
        // Uses a hardware layer from API 19 (KITKAT) upward and a software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(
                View.LAYER_TYPE_HARDWARE,
                null
            )
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    companion object {
        lateinit var channel: MethodChannel
    }
}
