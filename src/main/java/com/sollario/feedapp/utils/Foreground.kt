package com.sollario.feedapp.utils

import android.app.Application

import com.sollario.feedapp.AppLifecycleTracker

/** Follows the app between foreground and background. */
object Foreground {

    /** Registers AppLifecycleTracker for the activities of the app, which report to the reader. */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(AppLifecycleTracker())
    }
}
