package com.sollario.feedapp

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter plugin of the in-app purchases. The purchases are handled on the Dart side; the native
 * side only asks it to re-check them, as MainActivity does when the store's screen returns.
 */
class InAppPurchasePlugin : FlutterPlugin {

    companion object {
        private const val CHANNEL_NAME = "InAppPurchase"

        private var instance: InAppPurchasePlugin? = null

        /** The instance attached to an engine, or null when none is. */
        fun getInstance(): InAppPurchasePlugin? = instance
    }

    private var channel: MethodChannel? = null

    /** Asks the Dart side to re-check the purchases and restore those it finds. */
    fun checkRestorePurchases() {
        channel?.invokeMethod("checkRestorePurchases", null)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        instance = this
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = null
        if (instance === this) {
            instance = null
        }
    }
}
