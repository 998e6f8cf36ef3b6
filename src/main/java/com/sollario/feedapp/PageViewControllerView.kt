package com.sollario.feedapp

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.sollario.feedapp.models.WebViewData
import com.sollario.feedapp.models.WebViewPage

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * Shows pages in a ViewPager. args carries "webViewData" (a JSON string) and "index" (a numeric
 * string such as "3").
 */
class PageViewControllerView(
    context: Context,
    messenger: BinaryMessenger,
    id: Int,
    args: Any?
) :
    PlatformView, MethodChannel.MethodCallHandler {
    var webViewPages: ArrayList<WebViewPage> = ArrayList()
    /**
     * Added as the "token" query parameter to members URLs; it stays empty unless the creation
     * args supply it.
     */
    var userToken: String = ""
    private val viewpager: ViewPager
    private val myPagerAdapter: MyPagerAdapter
    private val ownChannel: MethodChannel
    /**
     * The page currently shown; onPageSelected updates it, and "next" and "prev" step from it.
     */
    var index = 0
    lateinit var webViewData: WebViewData

    override fun getView(): View {
        return viewpager
    }

    /**
     * Counts a view only when logged out and the page is metered. The adapter's count rises and
     * Dart gets "incrementMetering". Nothing is deduplicated, so selecting the same metered page
     * twice counts twice.
     */
    fun checkMetering(index: Int) {
        if (myPagerAdapter.loginState == "loggedout" && (myPagerAdapter.webViewPages?.get(index) as WebViewPage).accessLevel == "metered") {
            myPagerAdapter.startMeteringCount = myPagerAdapter.startMeteringCount + 1
            PageViewControllerPlugin.channel?.invokeMethod("incrementMetering", true);
        }
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        // "next" and "prev" stay within 0..size-1; for example, with 5 pages at index 4, "next"
        // does nothing. "loadUrl" and unknown methods return early because they send their own
        // reply, and every other branch falls through to the one success below.
        when (methodCall.method) {
            "last" -> viewpager.currentItem = myPagerAdapter.webViewPages.size - 1
            "next" -> if (index < myPagerAdapter.webViewPages.size - 1) viewpager.setCurrentItem(
                index + 1
            )
            "prev" -> if (index > 0) viewpager.setCurrentItem(index - 1)
            "first" -> viewpager.currentItem = 0
            "loadUrl" -> return loadUrl(methodCall, result)
            "updateTextSize" -> updateTextSize(methodCall)
            else -> return result.notImplemented()
        }
        result.success(null)
    }

    private fun loadUrl(methodCall: MethodCall, result: MethodChannel.Result) {
        val url = methodCall.arguments as String
        result.success(null)
    }

    /**
     * The multiplier is kept in the adapter for pages built later, and the pages already built get
     * multiplyFontSize with the raw string. For example, a textSize of 1.2 runs
     * multiplyFontSize(1.2).
     */
    private fun updateTextSize(methodCall: MethodCall) {
        val textSize= methodCall.argument<Any>("textSize").toString()
        myPagerAdapter.textSizeMultipler = java.lang.Float.parseFloat(textSize)
        var i=0
        // The size is read once, and keyAt walks the stored positions, so only pages the adapter
        // currently holds are updated.
        var size = myPagerAdapter.containers.size()
        while (i < size) {
            val wv: WebView = myPagerAdapter.containers[myPagerAdapter.containers.keyAt(i)]
            wv.evaluateJavascript("multiplyFontSize($textSize)") {

            }
            i++
        }
    }

    override fun dispose() {
        // A view created later keeps the handler it took.
        if (channel === ownChannel) channel.setMethodCallHandler(null)
    }

    /**
     * Returns true only for https on that exact host, ignoring case. A URL with no scheme or host
     * returns false, and so do http or a subdomain.
     */
    private fun isMembersUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals("members.news.example", ignoreCase = true)
    }

    init {
        viewpager = ViewPager(context)
        myPagerAdapter = MyPagerAdapter()
        myPagerAdapter.handlerInterface = object : UrlHandler {
            override fun loadUrl(url: String, index: Int) {
                var newUrl = url

                if (isMembersUrl(newUrl)) {
                    newUrl = Uri.parse(newUrl).buildUpon().appendQueryParameter("token", userToken).build().toString()
                }
                if (newUrl.startsWith("app://")) {

                    val handle = newUrl.replace("app://", "")

                    if(handle == "login") {
                        PageViewControllerPlugin.channel?.invokeMethod("showLogin", true);
                    }
                    else if(handle == "gallery") {
                        PageViewControllerPlugin.channel?.invokeMethod("galleryRequested", index);
                    }
                } else {
                    // NEW_TASK is needed because the context passed in may not be an activity.
                    val intent = android.content.Intent(context, webview::class.java)
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("url", newUrl)
                    ContextCompat.startActivity(context, intent, null)
                }
            }
        }

        Log.d(
            "myTag",
            viewpager.currentItem.toString() + ""
        )
        // If args is not a map, no adapter is set and the pager stays empty.
        if (args is Map<*, *>) {
            val creationParams = args as Map<*, *>?
            val data = creationParams!!["webViewData"]

            if (data is String) {
                val data = JSONObject(data)
                val gson = Gson()
                webViewData = gson.fromJson(data.toString(),WebViewData::class.java);
            }

            // This assumes the args carried "webViewData" as a string, because the lateinit field
            // is set only in the branch above.
            this.userToken = webViewData.webViewProperties.userToken
            myPagerAdapter.fontsData = webViewData.webViewProperties.fontsData
            myPagerAdapter.textSizeMultipler =
            webViewData.webViewProperties.textSizeMultiplier
            myPagerAdapter.startMeteringCount =
            webViewData.webViewProperties.meteringStartCount
            myPagerAdapter.maxMeteringPages =
            webViewData.webViewProperties.meteringMaxCount
            val loginState = webViewData.webViewProperties.loginState
            myPagerAdapter.loginState = loginState

            val webViewPages = webViewData.webViewPages
            myPagerAdapter.webViewPages = webViewPages
            viewpager.adapter = myPagerAdapter
            // One page on each side of the current page is kept alive.
            viewpager.offscreenPageLimit=1

            // The index arrives as a numeric string, so "3" opens page 3. If it is absent or not a
            // string, the pager starts at 0 and no start-page metering check runs.
            val index = creationParams!!["index"];
            if (index is String) {

                val startIndex = index
                this.index = startIndex.toInt()
                myPagerAdapter.startIndex = this.index
                // The page-change listener is added only after this line, so no onPageSelected
                // fires for the start page; that is why checkMetering is called directly here.
                viewpager.currentItem = this.index
                myPagerAdapter.notifyDataSetChanged()
                checkMetering(startIndex.toInt())

            }
        }

        //listener
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Metering is checked before Dart hears the new index, and index is updated last;
            // "next" and "prev" then step from this position.
            override fun onPageSelected(position: Int) {
                val arguments = HashMap<String,Int>();
                arguments["index"] = position;
                checkMetering(position);
                PageViewControllerPlugin.channel?.invokeMethod("pageIndex", arguments);


                this@PageViewControllerView.index  = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Of several such views, whichever is created last receives these calls.
        ownChannel = MethodChannel(messenger, "PageViewController")
        channel = ownChannel
        channel.setMethodCallHandler(this)
    }

    companion object {
        lateinit var channel: MethodChannel
    }
}
