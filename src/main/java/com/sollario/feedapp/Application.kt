/*
 * Sets up the process: multidex is installed when the base context attaches, before onCreate runs,
 * then Foreground and Dotmetrics are initialised with the application; registerWith registers
 * nothing.
 */
package com.sollario.feedapp

import android.content.Context

import androidx.multidex.MultiDex

import com.sollario.feedapp.utils.Foreground

import dotmetrics.analytics.Dotmetrics

import io.flutter.app.FlutterApplication
import io.flutter.plugin.common.PluginRegistry

class Application: FlutterApplication(), PluginRegistry.PluginRegistrantCallback {

    override fun onCreate() {
        super.onCreate()

        Foreground.init(this)
        Dotmetrics.init(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun registerWith(registry: PluginRegistry) {
    }

}
