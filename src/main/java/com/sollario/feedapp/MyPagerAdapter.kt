/*
 * Supplies a ViewPager with one WebView per entry of webViewPages, each built only when the pager
 * asks for that position. instantiateItem takes the page's HTML and fills the metering placeholder
 * from the login state and counters. It then inserts the text size multiplier and swaps font
 * placeholders for either bundled asset fonts declared with @font-face or Google font families,
 * and loads the result. Link taps on non-file URLs go to handlerInterface with the page index.
 * Created WebViews are tracked by position in containers and destroyed in destroyItem, and fields
 * such as fontsData, loginState and the counters are read only when a page is created.
 */
package com.sollario.feedapp

import android.os.Build
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sollario.feedapp.models.ContentFontStyles
import com.sollario.feedapp.models.FontStyle
import com.sollario.feedapp.models.WebViewPage

/**
 * Pager adapter that renders the HTML content of each page in a WebView.
 */

class MyPagerAdapter : PagerAdapter() {

    /**
     * Receives non-file URLs tapped in any page, along with the index of that page; when null,
     * taps are still consumed and nothing navigates.
     */
    var handlerInterface: UrlHandler? = null
    var webViewPages: List<WebViewPage> = ArrayList()

    var startIndex = 0
    /**
     * Pages already counted against the meter; hasMeteringExceeded adds one for a metered page
     * before comparing with maxMeteringPages, and nothing in this adapter changes it.
     */
    var startMeteringCount = 0

    /**
     * Only the exact value "loggedout" turns on the metering check; any other value means no page
     * is ever marked as exceeded.
     */
    var loginState: String = ""
    var jumpToLoginOnMeteringExceded = false
    var meterFreeArticles = false
    var maxMeteringPages: Int = 10

    /**
     * Written into the HTML as the Float's text, so the default puts "1.0" at each
     * {{{fontMultiplier}}} placeholder.
     */
    var textSizeMultipler = 1.0f

    var meteringExceded = false

    override fun getCount(): Int {
        return webViewPages.size
    }


    /**
     * WebViews currently attached, keyed by pager position; filled in instantiateItem and cleared
     * in destroyItem, so it holds only the pages the ViewPager keeps alive.
     */
    var containers = SparseArray<WebView>()

    /**
     * Reporting every page as unchanged means notifyDataSetChanged does not rebuild existing
     * WebViews, so new pages, fonts or text size only show on pages created afterwards.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_UNCHANGED
    }

    /**
     * Allow multiple scroll portals
     *
     */
    private fun requestDisallowParentInterceptTouchEvent(v: View, disallowIntercept: Boolean?) {

        var view = v
        // Walks up through every View ancestor and applies the flag to each ViewPager it meets, so
        // nested pagers all stop intercepting; passing null makes the !! throw.
        while (view.parent != null && view.parent is View) {
            if (view.parent is ViewPager) {
                view.parent.requestDisallowInterceptTouchEvent(disallowIntercept!!)
            }
            view = view.parent as View
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val webView = WebView(container.context)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The three rewrites run in order on the same string: metering placeholder first, then the
        // font multiplier, then the font placeholders.
        var newContent = checkMeteringString(position, webViewPages[position].htmlContent.toString())
        newContent = setTextSizeMultipler(newContent)

        val editedContent = applyFontsToContent(newContent)

        if (editedContent != null) {
            webView.layoutParams = layoutParams
            // Relative references in the HTML resolve against the android_res base URL, and the
            // declared encoding is UTF-8.
            webView.loadDataWithBaseURL("file:///android_res/", editedContent, "text/html", "utf-8", null)
        }

        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.useWideViewPort = false
        webView.settings.loadsImagesAutomatically = true
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.settings.domStorageEnabled = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.settings.offscreenPreRaster = true
        }

        // This later assignment is the cache mode the WebView ends up with, replacing
        // LOAD_CACHE_ELSE_NETWORK set above.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // The client keeps every navigation inside the app: both overloads return true, so the
        // WebView itself never leaves the loaded page.
        webView.webViewClient = object : WebViewClient() {
            //Multi versions handling of url navigation
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                if (!url.startsWith("file:///")) {
                    handlerInterface?.loadUrl(url, position)
                }
                return true
            }

            // Platform versions before N call this overload, which blocks the link without
            // notifying handlerInterface.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return true
            }
        }
        // The returned WebView is itself the page key, which isViewFromObject checks by identity.
        this.containers.put(position, webView)
        container.addView(webView)
        return webView
    }

    /**
     *   Check if the user has exceeded the meter count.
     *
     */
    fun hasMeteringExceeded(index: Int): Boolean {
        // Example with startMeteringCount 10 and maxMeteringPages 10: a "metered" page gives 11 >
        // 10 and is exceeded, while any other access level gives 10 > 10 and is not.
        if (loginState == "loggedout") {
            var incrementCounter = 0
            if (webViewPages[index].accessLevel == "metered") {
                incrementCounter = startMeteringCount + 1
            } else {
                incrementCounter = startMeteringCount
            }
            if (incrementCounter > (maxMeteringPages)) {
                return true
            }

        }
        return false
    }

    /**
     *   Replace the metering placeholder with "exceded" if the meter count is exceeded, otherwise with an empty string.
     *
     */
    fun checkMeteringString(index: Int, input: String): String {
        // The page template gets "exceded" or nothing at {{{User.MeteringExceded}}}, so the HTML
        // itself decides what to show for either state.
        if (hasMeteringExceeded(index)) {
            return input.replace("{{{User.MeteringExceded}}}", "exceded")
        } else {
            return input.replace("{{{User.MeteringExceded}}}", "")
        }
    }

    /**
     *   Insert the text size multiplier value into the content
     *
     */
    fun setTextSizeMultipler(input: String): String {
        return input.replace("{{{fontMultiplier}}}", "" + textSizeMultipler)
    }

    /**
     * Applies font styling to the content of the webview
     *
     * @param inputContent The html content that requires font styling.
     */
    private fun applyFontsToContent(inputContent: String): String {

        // With no font data the content is returned with all font placeholders left in place.
        if (fontsData == null) return inputContent

        // When fontsData is set, these five styles must be non-null or the !! throws; category and
        // timestamp may be null and fall back to the body style.
        val headline = fontsData?.headline!!
        val body = fontsData?.body!!
        val author = fontsData?.author!!
        val subheadline = fontsData?.subheadline!!
        val imagecaption = fontsData?.imagecaption!!
        val category = if (fontsData?.category != null) fontsData?.category!! else body
        val timeStamp = if (fontsData?.timestamp != null) fontsData?.timestamp!! else body

        // Google family specs are collected once each, while embedded fonts build up @font-face
        // rules in embedString with no duplicate check.
        val googleFontList = ArrayList<String>()
        var embedString = ""

        var editedContent = inputContent

        // Each style follows the same pattern: an embedded font replaces its placeholders right
        // away with the lowercased file name plus a color declaration, while a Google font only
        // adds to the family list and is substituted at the end.
        if( isEmbeddedFont( headline.name )){
            val editedName = mapEmbedFontName(headline)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            editedContent = editedContent.replace( "StyleFont1Name", editedName + mapEmbedFontColor(headline) ).replace( "StyleFont3Name", editedName + mapEmbedFontColor(headline) )
        } else {
            val googleStringArray = mapFontAndStyle(headline.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        if( isEmbeddedFont( body.name )){
            val editedName = mapEmbedFontName(body)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            editedContent = editedContent.replace( "StyleFont2Name", editedName + mapEmbedFontColor(body) ).replace( "StyleFont4Name", editedName + mapEmbedFontColor(body) )
        } else {
            val googleStringArray = mapFontAndStyle(body.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        if( isEmbeddedFont( author.name )){
            val editedName = mapEmbedFontName(author)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            editedContent = editedContent.replace( "StyleFont5Name", editedName + mapEmbedFontColor(author) ).replace( "StyleFont8Name", editedName + mapEmbedFontColor(author) )
        } else {
            val googleStringArray = mapFontAndStyle(author.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        if( isEmbeddedFont( subheadline.name )){
            val editedName = mapEmbedFontName(subheadline)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            editedContent = editedContent.replace( "StyleFont6Name", editedName + mapEmbedFontColor(subheadline) ).replace( "StyleFont9Name", editedName + mapEmbedFontColor(subheadline) )
        } else {
            val googleStringArray = mapFontAndStyle(subheadline.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        if( isEmbeddedFont( imagecaption.name )){
            val editedName = mapEmbedFontName(imagecaption)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            // The image caption style covers three placeholders, StyleFont7Name, StyleFont10Name
            // and StyleFont20Name, where the other styles cover two.
            editedContent = editedContent.replace( "StyleFont7Name", editedName + mapEmbedFontColor(imagecaption) ).replace( "StyleFont10Name", editedName + mapEmbedFontColor(imagecaption) ).replace( "StyleFont20Name", editedName + mapEmbedFontColor(imagecaption) )
        } else {
            val googleStringArray = mapFontAndStyle(imagecaption.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        if( isEmbeddedFont( category.name )){
            val editedName = mapEmbedFontName(category)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            editedContent = editedContent.replace( "StyleFont11Name", editedName + mapEmbedFontColor(category) ).replace( "StyleFont12Name", editedName + mapEmbedFontColor(category) )
        } else {
            val googleStringArray = mapFontAndStyle(category.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        if( isEmbeddedFont( timeStamp.name )){
            val editedName = mapEmbedFontName(timeStamp)
            embedString = embedString + "@font-face {font-family: '" + editedName + "';src: url('file:///android_asset/fonts/" + editedName + ".ttf')} "
            editedContent = editedContent.replace( "StyleFont13Name", editedName + mapEmbedFontColor(timeStamp) ).replace( "StyleFont14Name", editedName + mapEmbedFontColor(timeStamp) )
        } else {
            val googleStringArray = mapFontAndStyle(timeStamp.name)
            if (!googleFontList.contains(googleStringArray)) {
                googleFontList.add(googleStringArray)
            }
        }

        // Placeholders already filled by embedded fonts are no longer present, so these final
        // replacements only touch Google-font styles. Example: "OpenSans-Bold" and "Georgia" give
        // "OpenSans:700|Georgia:400", which becomes "Open Sans:700|Merriweather:400".
        return editedContent.replace(
            "{{{GoogleFonts}}}",
            googleFontList.joinToString("|").replace("OpenSans", "Open Sans").replace("Georgia", "Merriweather")
        ).replace( "{{{Fonts}}}", embedString )
            .replace( "StyleFont1Name", mapFontName(headline) ).replace( "StyleFont3Name", mapFontName(headline) )
            .replace( "StyleFont2Name", mapFontName(body) ).replace( "StyleFont4Name", mapFontName(body) )
            .replace( "StyleFont5Name", mapFontName(author) ).replace( "StyleFont8Name", mapFontName(author) )
            .replace( "StyleFont6Name", mapFontName(subheadline) ).replace( "StyleFont9Name", mapFontName(subheadline) )
            .replace( "StyleFont7Name", mapFontName(imagecaption) ).replace( "StyleFont10Name", mapFontName(imagecaption) ).replace( "StyleFont20Name", mapFontName(imagecaption) )
            .replace( "StyleFont11Name", mapFontName(category) ).replace( "StyleFont12Name", mapFontName(category) )
            .replace( "StyleFont13Name", mapFontName(timeStamp) ).replace( "StyleFont14Name", mapFontName(timeStamp) )
    }

    /**
     * Only the family part before the first hyphen is checked against a fixed set of names, so any
     * weight suffix still counts as embedded.
     */
    private fun isEmbeddedFont( jsonName: String ) : Boolean {

        val pieces: List<String> = jsonName.split("-")

        return when(pieces[0]){
            "TheSun" -> { true }
            "LyonText" -> { true }
            "LyonTextItalic" -> { true }
            "McClatchySans" -> { true }
            "McClatchySansText" -> { true }
            "McClatchySerif" -> { true }
            else -> {false}
        }

    }
    /**
     * A name with exactly one hyphen maps known weight words to numeric weights; an unknown word,
     * no hyphen or more than one hyphen all give 400, as in "Roboto-Italic" to "Roboto:400".
     */
    private fun mapFontAndStyle(jsonName: String): String {

        val pieces: List<String> = jsonName.split("-")
        var google = pieces[0] + ":400"

        if (pieces.size == 2) {
            when (pieces[1]) {
                "Thin" -> google = pieces[0] + ":100"
                "ExtraLight" -> google = pieces[0] + ":200"
                "Light" -> google = pieces[0] + ":300"
                "Regular" -> google = pieces[0] + ":400"
                "Medium" -> google = pieces[0] + ":500"
                "SemiBold" -> google = pieces[0] + ":600"
                "Bold" -> google = pieces[0] + ":700"
                "ExtraBold" -> google = pieces[0] + ":800"
                "Black" -> google = pieces[0] + ":900"
            }
        }
        return google
    }

    /**
     * The result is used both as the CSS family name and as the asset file name, for example
     * "LyonText-Bold" becomes "lyontextbold" and "TheSun" becomes "thesunregular".
     */
    private fun mapEmbedFontName(fontObj: FontStyle) : String {
        var fileName: String = fontObj.name

        if ( !fileName.contains( "-" ) ) {
            fileName += "-Regular"
        }
        fileName = fileName.replace( "-", "" )
        fileName = fileName.lowercase()
        return fileName
    }

    /**
     * Appended after an embedded family name, it ends that value and adds a color declaration; no
     * weight is added because the weight is part of the font file.
     */
    private fun mapEmbedFontColor( fontObj: FontStyle ) : String {
        return "; color: rgb(" + fontObj.color + ")"
    }

    /**
     * Builds the text that replaces a placeholder for a Google font, applying the same renames as
     * the family list; "OpenSans-Bold" with color c gives "Open Sans; font-weight:700; color:
     * rgb(c)".
     */
    private fun mapFontName(fontObj: FontStyle): String {

        val pieces: List<String> = fontObj.name.split("-")
        var google = pieces[0].replace("OpenSans", "Open Sans").replace("Georgia", "Merriweather")
        if (pieces.size == 2) {
            when (pieces[1]) {
                "Thin" -> google = "$google; font-weight:100"
                "ExtraLight" -> google = "$google; font-weight:200"
                "Light" -> google = "$google; font-weight:300"
                "Regular" -> google = "$google; font-weight:400"
                "Medium" -> google = "$google; font-weight:500"
                "SemiBold" -> google = "$google; font-weight:600"
                "Bold" -> google = "$google; font-weight:700"
                "ExtraBold" -> google = "$google; font-weight:800"
                "Black" -> google = "$google; font-weight:900"
                else -> google = "$google; font-weight:400"
            }
        } else {
            google += "; font-weight:400"
        }
        google += "; color: rgb(" + fontObj.color + ")"
        return google
    }


    /**
     * The object is the WebView returned by instantiateItem; it is detached before destroy and its
     * position is dropped from containers so no destroyed view stays reachable there.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as WebView)
        obj.destroy()
        this.containers.remove(position)
    }

    var fontsData: ContentFontStyles? = null

    /**
     * Holds because instantiateItem returns the page view itself rather than a separate key
     * object.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return o === view
    }
}
