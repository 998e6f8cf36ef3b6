package com.sollario.feedapp.oneTrustUserConsent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter bridge of the consent dialog, channel "UserConsent": OneTrustUserConsentHelper sends each
 * consent change through it.
 */
class UserConsentPlugin : FlutterPlugin {
    companion object {
        var channel: MethodChannel? = null
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "UserConsent")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = null
    }
}
