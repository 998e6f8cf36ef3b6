package com.sollario.feedapp

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.sollario.feedapp.models.WebViewPage
import com.sollario.feedapp.models.WebViewProperties

/**
 * The single article view of WebViewFullSimple. Each page shown is prepared by MyPagerAdapter
 * (metering, text size and font placeholders, link handling) as its only page; the metering
 * counters are kept here.
 */
class WebContentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var startMeteringCount = 0
    var maxMeteringPages = 0
    private val adapter = MyPagerAdapter()
    private var index = 0

    fun initialise(properties: WebViewProperties, handler: UrlHandler) {
        startMeteringCount = properties.meteringStartCount
        maxMeteringPages = properties.meteringMaxCount
        adapter.loginState = properties.loginState
        adapter.fontsData = properties.fontsData
        adapter.textSizeMultipler = properties.textSizeMultiplier
        adapter.meterFreeArticles = properties.meterFreeArticles
        adapter.jumpToLoginOnMeteringExceded = properties.jumpToLoginOnMeteringExceded
        // The adapter's page is at position 0; links report the index of the page shown.
        adapter.handlerInterface = object : UrlHandler {
            override fun loadUrl(url: String, index: Int) {
                handler.loadUrl(url, this@WebContentView.index)
            }
        }
    }

    fun update(index: Int, page: WebViewPage) {
        this.index = index
        adapter.containers[0]?.let { adapter.destroyItem(this, 0, it) }
        adapter.startMeteringCount = startMeteringCount
        adapter.maxMeteringPages = maxMeteringPages
        adapter.webViewPages = listOf(page)
        adapter.instantiateItem(this, 0)
    }

    fun setTextSize(size: Float) {
        adapter.textSizeMultipler = size
        adapter.containers[0]?.evaluateJavascript("multiplyFontSize($size)", null)
    }
}
