package com.sollario.feedapp

import android.os.Bundle
import android.view.WindowManager

/**
 * The page of the "url" extra full screen, in place of the Flutter screen (progressive web app).
 */
class WebViewPWA : webview() {
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }
}
