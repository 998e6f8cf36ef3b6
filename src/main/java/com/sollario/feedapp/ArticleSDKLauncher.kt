package com.sollario.feedapp

import android.content.Context
import android.content.Intent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter bridge of the native article screens, channel "ArticleSDK": "openArticles" shows the
 * paged WebViewFull, "openArticle" the single-view WebViewFullSimple, both with the "webViewData"
 * JSON. The screens send their events back to Dart through the same channel.
 */
class ArticleSDKLauncher : FlutterPlugin {
    private lateinit var context: Context

    companion object {
        var channel: MethodChannel? = null
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "ArticleSDK")
        channel?.setMethodCallHandler { call, result ->
            when (call.method) {
                "openArticles" -> open(call, WebViewFull::class.java, result)
                "openArticle" -> open(call, WebViewFullSimple::class.java, result)
                else -> result.notImplemented()
            }
        }
    }

    /** The JSON goes through ExtendedDataHolder, as it may be too large for an Intent. */
    private fun open(call: MethodCall, screen: Class<*>, result: MethodChannel.Result) {
        val data = HashMap<String, String?>()
        data["webViewData"] = call.argument<String>("webViewData")
        ExtendedDataHolder.getInstance().putExtra("data", data)
        val intent = Intent(context, screen)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        result.success(true)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
