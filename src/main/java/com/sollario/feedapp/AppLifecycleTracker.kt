/*
 * Counts started activities to tell when the app as a whole comes to the foreground, goes to the
 * background or closes, and reports each change by name through ReaderPluginLauncher.sendEvent.
 * All three reports are held back while the popup reader activity flags itself open.
 */
package com.sollario.feedapp

import android.app.Activity
import android.os.Bundle

import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity

class AppLifecycleTracker : android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped; 0 means none is visible.
     */
    private var numStarted = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Checked before the increment, so only the first start from 0 reports.
        if (numStarted == 0 && !FlutterPopupsReaderContainerActivity.isPopupActivityOpen) {
            // App comes to foreground
            ReaderPluginLauncher.sendEvent("appInForeground", hashMapOf<String, Any>())
        }
        numStarted++
    }

    override fun onActivityStopped(activity: Activity) {
        // Decremented before the check, so the last stop brings the count back to 0.
        numStarted--
        if (numStarted == 0 && !FlutterPopupsReaderContainerActivity.isPopupActivityOpen) {
            // App is now in background
            ReaderPluginLauncher.sendEvent("appInBackground", hashMapOf<String, Any>())
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the destroy of the last activity left, not a rotation, closes the app.
        if (numStarted == 0 && !activity.isChangingConfigurations && !FlutterPopupsReaderContainerActivity.isPopupActivityOpen){
            ReaderPluginLauncher.sendEvent("appClose", hashMapOf<String, Any>())
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
