/*
 * Hosts the Flutter UI. On creation it lets WebView content be debugged only in debuggable builds
 * and registers the app's native plugins with the Flutter engine. It also answers two activity
 * results: one starts a purchase restore check and the other completes a pending method channel
 * call.
 */
package com.sollario.feedapp

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView

import com.sollario.feedapp.analytics.DotmetricsAnalytics
import com.sollario.feedapp.analytics.GA360Analytics
import com.sollario.feedapp.analytics.MatherAnalyticsPlugin
import com.sollario.feedapp.oneTrustUserConsent.OneTrustUserConsentHelper
import com.sollario.feedapp.oneTrustUserConsent.UserConsentPlugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterActivity() {

    companion object {
        /**
         * Shared pending reply, completed when request 11111 returns; if it was never assigned,
         * reading it throws and the catch below prints the error.
         */
        lateinit var result: MethodChannel.Result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The infix and binds tighter than !=, so this tests whether the debuggable bit is set in
        // the flags.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        flutterEngine.plugins.add(AutoDownloadPluginLauncher(applicationContext))
        flutterEngine.plugins.add(ComscoreAnalytics())
        flutterEngine.plugins.add(GA360Analytics())
        flutterEngine.plugins.add(InAppPurchasePlugin())
        flutterEngine.plugins.add(ReaderPluginLauncher())
        flutterEngine.plugins.add(BrightcovePlugin())
        flutterEngine.plugins.add(PageViewControllerPlugin())
        flutterEngine.plugins.add(ArticleSDKLauncher())
        flutterEngine.plugins.add(PuzzlerSDKLauncher())
        flutterEngine.plugins.add(ReaderPlugIn())
        flutterEngine.plugins.add(ViewPagerPlugin())
        flutterEngine.plugins.add(AmemberServicePlugin())
        flutterEngine.plugins.add(DotmetricsAnalytics())
        flutterEngine.plugins.add(Auth0ServicePlugin())
        flutterEngine.plugins.add(AirshipPlugin())
        flutterEngine.plugins.add(UserConsentPlugin())
        // Consent broadcast receivers are set up with this activity, after UserConsentPlugin has
        // been added.
        OneTrustUserConsentHelper.initialiseConsentBroadCastReceivers(this)
        flutterEngine.plugins.add(TextToSpeechSDKLauncher())
        flutterEngine.plugins.add(MatherAnalyticsPlugin())
        flutterEngine.plugins.add(SystemInfoPlugin())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (requestCode == 52431) {
                // Does nothing if no InAppPurchasePlugin instance is returned.
                InAppPurchasePlugin.getInstance()?.checkRestorePurchases()
            }

            if (requestCode == 11111){
                // Replies true whatever resultCode and data hold.
                result.success(true)
            }
        }
        catch (ex : Exception) {
            // Errors are only printed and are not passed on to the caller.
            ex.printStackTrace()
        }
    }
}
