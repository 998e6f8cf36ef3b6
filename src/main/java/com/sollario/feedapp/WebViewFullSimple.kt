/*
 * Shows a list of article pages one at a time in a WebContentView, with a toolbar, a text-size
 * panel, a text-to-speech panel and a bottom page control. onCreate reads the pages and display
 * properties as a JSON string held in ExtendedDataHolder, parses them into webViewData with Gson,
 * styles the toolbar and panels, and then opens the start page. Each page change made here (the
 * start page, the next and previous buttons, the page browser) goes through
 * onCurrentSelectedIndexChanged. That method reports the change over ArticleSDKLauncher.channel,
 * asks for bookmark state, runs metering, rebinds the toolbar actions and loads the content. The
 * activity-level flags for panel state, bookmark state and the current index are shared by the
 * click listeners and the channel callbacks.
 */
package com.sollario.feedapp

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat

import com.google.gson.Gson
import com.sollario.feedapp.custom_views.TextToSpeechView
import com.sollario.feedapp.gallery.GalleryActivity
import com.sollario.feedapp.models.WebViewData
import com.sollario.feedapp.models.WebViewPage
import com.sollario.feedapp.pageBrowser.PageBrowserFragment
import com.sollario.feedapp.utilities.IconHandler
import com.sollario.feedapp.utilities.Utils
import com.sollario.utilities.ColourUtils

import io.flutter.plugin.common.MethodChannel

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

import org.json.JSONObject

/**
 * Implements ITextToSpeechCallback so the TextToSpeechView registered in onCreate can hand seek,
 * playback, bookmark and close events back here; those callbacks are forwarded over the channel
 * tagged with mCurrentPageIndex.
 */
class WebViewFullSimple : AppCompatActivity(), TextToSpeechView.ITextToSpeechCallback {

    /**
     * Assigned only in onCreate. If there is no "data" extra or no "webViewData" entry, no setup
     * runs, and any later read of this property throws UninitializedPropertyAccessException.
     */
    lateinit var webViewData: WebViewData

    /**
     * Both flags are flipped as soon as an open or close animation starts, not when it ends, so
     * the icon and the panel logic follow the target state.
     */
    var isTextSizePanelOpen = false
    var isTextToSpeechPanelOpen = false

    /**
     * Set by onCurrentSelectedIndexChanged and read by the next and previous buttons and
     * updatePageControl; mCurrentPageIndex below is set by updateItemActions, so both hold the
     * same value once a page change has finished.
     */
    var currentSelectedIndex = 0
    /**
     * Filled from the asynchronous "isBookmarked" reply and flipped locally each time the bookmark
     * icon is tapped.
     */
    var isCurrentItemSaved = false
    var isCurrentAudioSaved = false

    var mCurrentPageIndex = 0

    /**
     * Empty until onCreate copies it from the properties. It is passed to each IconHandler.getIcon
     * lookup, so setup must not fetch icons before then.
     */
    private var iconFolder: String = ""

    /**
     * Toggles the text-size panel by animating the given view's layout height between 0 and 250 dp
     * over 400 ms, then swaps the toolbar icon to its active or inactive form.
     */
    private fun slide(v: View) {
        val dpFraction = resources.displayMetrics.density
        val animator : ValueAnimator

        if(!isTextSizePanelOpen){

            // Converts dp to pixels; at a density of 2.0 the panel opens to 500 px.
            animator = ValueAnimator.ofInt(0, ((250 * dpFraction).roundToInt()))
            animator.duration = 400

            // Each frame writes the animated height into the layout params, and requestLayout is
            // needed for the new height to be measured and drawn.
            animator.addUpdateListener { animation ->
                v.layoutParams.height = animation.animatedValue as Int
                v.requestLayout()
            }

            animator.start()

            isTextSizePanelOpen = true

        }else{

            animator = ValueAnimator.ofInt(((250 * dpFraction).roundToInt()), 0)
            animator.duration = 400

            animator.addUpdateListener { animation ->
                v.layoutParams.height = animation.animatedValue as Int
                v.requestLayout()
            }

            animator.start()

            isTextSizePanelOpen = false

        }

        if (isTextSizePanelOpen){
            // A null result from getIcon leaves the ImageView with no drawable, because
            // setImageDrawable receives null.
            findViewById<ImageView>(R.id.textsize).setImageDrawable( IconHandler.getIcon("text_size_active", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
        } else {
            findViewById<ImageView>(R.id.textsize).setImageDrawable( IconHandler.getIcon("textsize", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
        }

    }

    /**
     * Applies the header corner radii to the rounded_edge layer list and uses it as the background
     * of both the text-size panel and the text-to-speech view. Without a radius style, both still
     * get the drawable with its default corners.
     */
    private fun setupDialogsDesign(){

        val headerCornerRadiusStyle = webViewData.webViewProperties.headerCornerRadiusStyle
        val textSizeSheetDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_edge) as LayerDrawable?

        if (headerCornerRadiusStyle != null && textSizeSheetDrawable != null) {

            val textSizeGradientDrawableItem = textSizeSheetDrawable.findDrawableByLayerId(R.id.gradient_drawable_shape_item) as GradientDrawable
            // GradientDrawable takes eight values, an x/y radius pair for each corner, in the
            // order top-left, top-right, bottom-right, bottom-left. Each corner's single value is
            // therefore repeated to make it circular.
            textSizeGradientDrawableItem.cornerRadii = floatArrayOf(
                headerCornerRadiusStyle.topLeft, headerCornerRadiusStyle.topLeft,
                headerCornerRadiusStyle.topRight, headerCornerRadiusStyle.topRight,
                headerCornerRadiusStyle.bottomRight, headerCornerRadiusStyle.bottomRight,
                headerCornerRadiusStyle.bottomLeft, headerCornerRadiusStyle.bottomLeft
            )

        }

        findViewById<LinearLayout>(R.id.view_textsize).background = textSizeSheetDrawable
        // The same drawable instance backs both panels, so any later change to it shows on both.
        findViewById<TextToSpeechView>(R.id.textToSpeechView1).background = textSizeSheetDrawable

    }

    /**
     * Opens or closes the text-to-speech panel with the same 250 dp, 400 ms height animation that
     * slide uses. It then updates the icon and its accessibility description, and tells the
     * channel whether the panel is open for the current page.
     */
    private fun toggleTextToSpeechPanel() {
        val dpFraction = resources.displayMetrics.density
        val animator : ValueAnimator
        val height = (250 * dpFraction).roundToInt()

        animator = if (!isTextToSpeechPanelOpen) {
            ValueAnimator.ofInt(0, height)
        } else {
            ValueAnimator.ofInt(height, 0)
        }

        animator.duration = 400

        animator.addUpdateListener { animation ->
            findViewById<TextToSpeechView>(R.id.textToSpeechView1).layoutParams.height =
                animation.animatedValue as Int
            findViewById<TextToSpeechView>(R.id.textToSpeechView1).requestLayout()
        }

        animator.start()

        // Flipped before the icon and the report below, so both describe the new state.
        isTextToSpeechPanelOpen = !isTextToSpeechPanelOpen

        if (isTextToSpeechPanelOpen){
            findViewById<ImageView>(R.id.textToSpeech1).setImageDrawable( IconHandler.getIcon("text_to_speech_active", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
            findViewById<ImageView>(R.id.textToSpeech1).contentDescription = "Close Text To Speech  Dialog"
        } else {
            findViewById<ImageView>(R.id.textToSpeech1).setImageDrawable( IconHandler.getIcon("text_to_speech_inactive", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
            findViewById<ImageView>(R.id.textToSpeech1).contentDescription = "Open Text To Speech Dialog"
        }

        val data = HashMap<String, Any>()
        data["isOpen"] = isTextToSpeechPanelOpen
        data["index"] = mCurrentPageIndex

        ArticleSDKLauncher.channel?.invokeMethod("ttsPanelVisibility", data)

    }

    /**
     * Treats a screen as a tablet when its physical diagonal is at least 7 inches, from pixel size
     * divided by dpi on each axis. For example, 1200x1920 px at 240 dpi gives 5 by 8 inches and
     * about 9.43 inches, so it is a tablet; 1080x2340 at 420 dpi gives about 6.13 inches, so it is
     * not.
     */
    private fun isTablet(): Boolean {
        val metrics = applicationContext.resources.displayMetrics
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        val diagonalInches = sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        return diagonalInches >= 7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (isTablet()){
            // Only tablets switch to sensor-driven rotation; on other devices the requested
            // orientation is left as it is.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        }

        setContentView(R.layout.activity_web_view_full_simple);

        // Registered before the data checks, so the callbacks are wired even when the method
        // returns early.
        findViewById<TextToSpeechView>(R.id.textToSpeechView1).setTextToSpeechCallback(this)

        var extraData = ExtendedDataHolder.getInstance()

        // All setup depends on the "data" extra and its "webViewData". Without them the activity
        // shows the bare layout and webViewData stays uninitialised.
        if(extraData.hasExtra("data")){

            // The "webViewData" entry carries the page list and properties as a JSON string.
            val extras = extraData.getExtra("data") as HashMap<String, String>

            val passedWebViewData = extras["webViewData"]

            if(passedWebViewData != null){

                // A malformed string throws JSONException here, before Gson runs.
                val jsonObject = JSONObject(passedWebViewData);

                webViewData = Gson().fromJson(jsonObject.toString(), WebViewData::class.java)

            } else {
                // Without "webViewData" the bare layout stays too.
                return
            }

            // Set before any setup step, because those steps load icons from this folder.
            iconFolder = this.webViewData.webViewProperties.iconFolder

            // Order matters: the later steps read properties from webViewData, and
            // setupPageBrowser ends with updatePageControl, which still sees index 0 until the
            // call below sets the real start page.
            setupWebView()
            setupToolbar()
            setupDialogsDesign()
            setupTextSizeDialog()
            setupPageBrowser()

            val startIndex = this.webViewData.webViewProperties.startIndex
            // startIndex must be a valid index into webViewPages, because the page change indexes
            // that list directly.
            onCurrentSelectedIndexChanged(startIndex)

        }

    }

    /**
     * Reports the text-to-speech panel as closed for the current page whatever its actual state,
     * so the channel side is not left thinking it is open once the activity goes away.
     */
    override fun onDestroy() {

        val data = HashMap<String, Any>()
        data["isOpen"] = false
        data["index"] = mCurrentPageIndex
        ArticleSDKLauncher.channel?.invokeMethod("ttsPanelVisibility", data)

        super.onDestroy()
    }

    /**
     * Applies the header corner radii to the toolbar layer list, tints the toolbar and status bar
     * with toolbarColor, and tints the back, share, bookmark and text-size icons with
     * toolbarIconColor. Colours are hex strings without the "#", which is prepended here; for
     * example, "1A73E8" becomes "#1A73E8".
     */
    private fun setupToolbar() {
        //Toolbar

        val toolbarColor = webViewData.webViewProperties.toolbarColor
        val toolbarIconColor = webViewData.webViewProperties.toolbarIconColor

        var headerCornerRadiusStyle = webViewData.webViewProperties.headerCornerRadiusStyle


        val toolbarDrawable = ContextCompat.getDrawable(this, R.drawable.toolbar) as LayerDrawable?

        if(headerCornerRadiusStyle != null && toolbarDrawable != null){

            val topBar = toolbarDrawable.findDrawableByLayerId(R.id.gradient_drawable_item) as GradientDrawable

            topBar.cornerRadii = floatArrayOf(
                headerCornerRadiusStyle.topLeft, headerCornerRadiusStyle.topLeft,
                headerCornerRadiusStyle.topRight, headerCornerRadiusStyle.topRight,
                headerCornerRadiusStyle.bottomRight, headerCornerRadiusStyle.bottomRight,
                headerCornerRadiusStyle.bottomLeft, headerCornerRadiusStyle.bottomLeft)

        }

        if (toolbarColor != null) {

                // Tints the layer list itself and sets it as the toolbar view's background.
                setBackgroundDrawableColor(findViewById<Toolbar>(R.id.toolbar2), toolbarDrawable!!, toolbarColor)

                window.statusBarColor = ColourUtils.convertRgbToColour("#$toolbarColor")

        }

        if (toolbarIconColor != null) {

            setDrawableTint(toolbarIconColor, findViewById<ImageView>(R.id.back))
            setDrawableTint(toolbarIconColor, findViewById<ImageView>(R.id.share))
            setDrawableTint(toolbarIconColor, findViewById<ImageView>(R.id.bookmark))
            setDrawableTint(toolbarIconColor, findViewById<ImageView>(R.id.textsize))

        }
        // The action bar also gets the same toolbar drawable, and its title is cleared so only the
        // custom icons show.
        setSupportActionBar(findViewById(R.id.toolbar2))
        supportActionBar?.let {
            it.setBackgroundDrawable(toolbarDrawable)
            it.setDisplayShowHomeEnabled(false)
            it.title = ""
        }

        //Updates Icons & sets up biding
        findViewById<ImageView>(R.id.back).setImageDrawable(getDrawableCompat(R.drawable.back_arrow))
        // Back only closes this activity; nothing is sent over the channel here.
        findViewById<ImageView>(R.id.back).setOnClickListener{
            finish()
        }
    }

    /**
     * Shows or hides each toolbar action according to the page's action names and rebinds their
     * click listeners on every page change. Each new listener replaces the previous one, and the
     * share and bookmark listeners capture this page's index. It also records mCurrentPageIndex,
     * which the text-to-speech callbacks report.
     */
    private fun updateItemActions(index: Int) {

        val toolbarColor = webViewData.webViewProperties.toolbarColor
        val toolbarIconColor = webViewData.webViewProperties.toolbarIconColor

        mCurrentPageIndex = index

        val item =  webViewData.webViewPages[index]

        val actions = item.actions

        if(actions!!.contains("textSize")){
            findViewById<ImageView>(R.id.textsize).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.textsize).apply {
                if (isTextSizePanelOpen){
                    setImageDrawable( IconHandler.getIcon("text_size_active", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
                } else {
                    setImageDrawable( IconHandler.getIcon("textsize", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
                }

                // Closes the text-to-speech panel first if it is open, so tapping this button
                // leaves at most one panel expanded.
                setOnClickListener {
                    if (isTextToSpeechPanelOpen)
                        toggleTextToSpeechPanel()

                    val viewTextSize = it.rootView.findViewById<LinearLayout>(R.id.view_textsize)
                    slide(viewTextSize)
                }
            }
        }else{
            findViewById<ImageView>(R.id.textsize).visibility = View.GONE
        }

        if(actions.contains("share")){
            findViewById<ImageView>(R.id.share).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.share).apply {
                setImageDrawable( IconHandler.getIcon("share", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
                setOnClickListener {
                    // Sends the page index as a string; the channel side does the sharing.
                    ArticleSDKLauncher.channel?.invokeMethod("shareArticle", index.toString())
                }
            }
        }else{
            findViewById<ImageView>(R.id.share).visibility = View.GONE
        }

        if(actions.contains("textToSpeech")) {
            findViewById<ImageView>(R.id.textToSpeech1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.textToSpeech1).apply {
                if (isTextToSpeechPanelOpen) {
                    setImageDrawable(
                        IconHandler.getIcon("text_to_speech_active", iconFolder, packageName, resources)
                            ?.let { getDrawableCompat(it) })
                    findViewById<ImageView>(R.id.textToSpeech1).contentDescription =
                        "Close Text To Speech  Dialog"
                } else {
                    setImageDrawable(
                        IconHandler.getIcon(
                            "text_to_speech_inactive",
                            iconFolder,
                            packageName,
                            resources
                        )
                            ?.let { getDrawableCompat(it) })
                    findViewById<ImageView>(R.id.textToSpeech1).contentDescription =
                        "Open Text To Speech Dialog"
                }

                // The mirror of the text-size button: it closes the text-size panel if it is open,
                // then toggles text-to-speech.
                setOnClickListener {
                    if (isTextSizePanelOpen){
                        val viewTextSize = it.rootView.findViewById<LinearLayout>(R.id.view_textsize)
                        slide(viewTextSize)
                    }

                    toggleTextToSpeechPanel()
                }
            }
        }else{
            findViewById<ImageView>(R.id.textToSpeech1).visibility = View.GONE
        }

        // Replaces the listener set in setupTextSizeDialog with one that does the same, finding
        // the panel through the tapped view's root.
        findViewById<TextView>(R.id.btnsave).setOnClickListener{
            val viewTextSize = it.rootView.findViewById<LinearLayout>(R.id.view_textsize)
            slide(viewTextSize)
        }

        if(actions.contains("bookmark")){
            findViewById<ImageView>(R.id.bookmark).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.bookmark).apply {

                setOnClickListener {

                    // Chooses the call from the local saved flag: "saveArticle" with the active
                    // icon when it is not saved, and "removeArticle" with the inactive icon
                    // otherwise. The icon changes right away without waiting for a reply.
                    val methodName: String
                    var imageName = "bookmarkinactive"

                    if(!isCurrentItemSaved){
                        methodName = "saveArticle"
                        imageName = "bookmarkactive"
                    }else{
                        methodName = "removeArticle"
                    }

                    ArticleSDKLauncher.channel?.invokeMethod(methodName, index.toString())

                    // The icon is swapped only when both toolbar colours are set. Otherwise it
                    // keeps its old image until the next "isBookmarked" reply on a page change.
                    if (toolbarColor != null && toolbarIconColor != null) {
                        setImageDrawable(IconHandler.getIcon(imageName, iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
                        setDrawableTint(toolbarIconColor, findViewById<ImageView>(R.id.bookmark))
                    }

                    // Flipped after the call, so the next tap sends the opposite method.
                    isCurrentItemSaved = !isCurrentItemSaved
                }
            }

        }else{
            findViewById<ImageView>(R.id.bookmark).visibility = View.GONE
        }

        // Reset TTS panel if switching pages
        if (isTextToSpeechPanelOpen) {
            toggleTextToSpeechPanel()
        }

    }

    private fun setupWebView() {

        findViewById<WebContentView>(R.id.webView).initialise(webViewData.webViewProperties, object : UrlHandler {

            override fun loadUrl(url: String, index: Int) {

                var finalUrl = url

                // The token is added as a query parameter, after any the URL has.
                if(url.startsWith("https://members.example"))
                    // appendQueryParameter URL-encodes the token and adds it after existing
                    // parameters; for example, ".../a?x=1" becomes ".../a?x=1&token=<encoded
                    // token>".
                    finalUrl = Uri.parse(url).buildUpon().appendQueryParameter("token", webViewData.webViewProperties.userToken).build().toString()

                when {
                    finalUrl.startsWith("app://") -> {
                        val action = finalUrl.replace("app://","")

                        when(action){

                            "login" -> {
                                // Asks the channel side to show its login screen, then closes this
                                // activity.
                                ArticleSDKLauncher.channel?.invokeMethod("showLogin", true)
                                finish()
                            }

                        "gallery" -> launchGallery(webViewData.webViewPages[index])

                        }
                    }

                    // Local file URLs are left alone; no navigation is started for them.
                    url.startsWith("file:///") -> {

                    }

                    else -> {

                        val intent = Intent(applicationContext, webview::class.java)

                        // Needed because the activity is started from the application context
                        // rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("url", finalUrl)

                        ContextCompat.startActivity(applicationContext, intent, null)

                    }
                }


            }

        })

    }

    /**
     * Makes the bottom page control visible and binds it. The label opens the page browser only
     * when hasPageBrowser is set, and the arrows step the index by one. It then colours the label
     * and arrows, rounds and tints the bar, and shows the first state.
     */
    private fun setupPageBrowser(){

        findViewById<View>(R.id.page_control).visibility = View.VISIBLE

        if(webViewData.webViewProperties.hasPageBrowser){
            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text)
                .setOnClickListener{
                    prepareAndShowPageBrowser(webViewData.webViewPages)
                }
        }

        //Page Control
        //Buttons
        findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.next_button)
            .setOnClickListener {
                // The arrows do no bounds check of their own. updatePageControl makes them
                // INVISIBLE at the first and last page, and invisible views receive no clicks.
                onCurrentSelectedIndexChanged(currentSelectedIndex + 1)
            }

        findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.previous_button)
            .setOnClickListener {
                onCurrentSelectedIndexChanged(currentSelectedIndex - 1)
            }

        val toolbarColor = webViewData.webViewProperties.toolbarColor
        val toolbarIconColor = webViewData.webViewProperties.toolbarIconColor

        if(toolbarColor != null && toolbarIconColor != null) {
            // Parsed once and used for both the text and the compound-drawable tint of all three
            // controls.
            val iconColorInt: Int =
                Color.parseColor("#$toolbarIconColor")

            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text)
                .run {
                    setTextViewColor(this, iconColorInt)
                }

            findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.next_button)
                .run {
                    setTextViewColor(this, iconColorInt)
                }

            findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.previous_button)
                .run {
                    setTextViewColor(this, iconColorInt)
                }
        }

        val footerCornerRadiusStyle = webViewData.webViewProperties.footerCornerRadiusStyle
        val pageBrowserSheetDrawable = ContextCompat.getDrawable(this, R.drawable.bottombar) as LayerDrawable?

        if (footerCornerRadiusStyle != null && pageBrowserSheetDrawable != null) {

            // Both layers of the bottombar list get the same footer radii so the outline and fill
            // stay aligned.
            val pageBrowserGradientDrawable = pageBrowserSheetDrawable.findDrawableByLayerId(R.id.gradient_drawable_item) as GradientDrawable
            val pageBrowserGradientDrawableItem = pageBrowserSheetDrawable.findDrawableByLayerId(R.id.gradient_drawable_shape_item) as GradientDrawable

            val footerCornerRadii = floatArrayOf(
                footerCornerRadiusStyle.topLeft, footerCornerRadiusStyle.topLeft,
                footerCornerRadiusStyle.topRight, footerCornerRadiusStyle.topRight,
                footerCornerRadiusStyle.bottomRight, footerCornerRadiusStyle.bottomRight,
                footerCornerRadiusStyle.bottomLeft, footerCornerRadiusStyle.bottomLeft
            )

            pageBrowserGradientDrawable.cornerRadii = footerCornerRadii
            pageBrowserGradientDrawableItem.cornerRadii = footerCornerRadii

        }


        // Tints the whole layer list, not just one layer, before setting it as the bar's
        // background.
        if (!toolbarColor.isNullOrEmpty()) {
            val background = pageBrowserSheetDrawable!!
            DrawableCompat.setTint(background, Color.parseColor("#$toolbarColor"))
            findViewById<View>(R.id.page_control).background = background
        }

        updatePageControl()

    }

    /**
     * Groups the pages into sections for the page browser and keeps each page's original index, so
     * a tap can be mapped back to the page list. LinkedHashMap keeps sections in order of first
     * appearance; for example, pages in sections A, B, A give A:[0,2] then B:[1]. A null section
     * is a key like any other.
     */
    private fun prepareAndShowPageBrowser(webViewPages: ArrayList<WebViewPage>) {
        if (!webViewData.webViewProperties.hasPageBrowser) {
            return
        }

        val sectionsData: MutableMap<String?, MutableList<PageBrowserFragment.PagePickerData>?> = LinkedHashMap()

        webViewPages.forEachIndexed { index, webViewPage ->
            val section = webViewPage.section

            if (sectionsData[section] == null) {
                sectionsData[section] = ArrayList()
            }

            var image = webViewPage.coverImage

            // When isValidString(image) holds and the page has a gallery, the first gallery image
            // replaces the cover.
            if (Utils.isValidString(image) && webViewPage.gallery != null && webViewPage.gallery.size > 0) {
                image = webViewPage.gallery[0].image
            }

            sectionsData[section]?.add(PageBrowserFragment.PagePickerData(index,  image, webViewPage.title, webViewPage.subtitle));
        }

        // Builds one section object per key, in the map's insertion order.
        val data = ArrayList<PageBrowserFragment.PagePickerSection>(sectionsData.size)
        for (section in sectionsData.keys) {
            data.add(PageBrowserFragment.PagePickerSection(section, sectionsData[section]))
        }

        showPageBrowser(data)
    }


    /**
     * Hides the previous arrow on the first page and the next arrow on the last. The label shows
     * either the configured navigation label or a position count; for example, with 5 pages, index
     * 0 gives "Page 1 of 5" with only next visible, and index 4 hides next.
     */
    private fun updatePageControl() {
        val previousVisibility = if (currentSelectedIndex > 0) View.VISIBLE else View.INVISIBLE
        val nextVisibility = if (currentSelectedIndex < webViewData.webViewPages.size - 1) View.VISIBLE else View.INVISIBLE
        if (this.webViewData.webViewProperties.hasPageBrowser) {
            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text)
                .text = "${this.webViewData.webViewProperties.bottomNavigationLabel}"
        } else {
            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text)
                .text = "Page " + (currentSelectedIndex + 1) + " of " + webViewData.webViewPages.size
        }
        findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.next_button).visibility = nextVisibility
        findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.previous_button).visibility = previousVisibility
    }

    /**
     * Maps the text-size multiplier to seek-bar steps of 0.25 starting at 0.25: progress =
     * (multiplier - 0.25) / 0.25, so 1.0 gives 3. The listener inverts this: 0.25 + 3 * 0.25 =
     * 1.0. toInt truncates, so 1.1 gives 3.4 and then 3.
     */
    private fun setupTextSizeDialog() {

        val multiplier = webViewData.webViewProperties.textSizeMultiplier - 0.25
        val textSizeNumber = (multiplier / 0.25)

        // Set before the listener is attached, so the initial value does not trigger
        // updateTextSize or an "updateFontSize" call.
        findViewById<CustomSeekBar>(R.id.seekBar).progress = textSizeNumber.toInt()

        findViewById<TextView>(R.id.btnsave).setOnClickListener{
            val viewTextSize = findViewById<LinearLayout>(R.id.view_textsize)
            slide(viewTextSize)
        }

        findViewById<CustomSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for user and programmatic changes alike; fromUser is not checked.
                updateTextSize((0.25 + progress * 0.25).toFloat(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    /**
     * The content gets the float multiplier, while the channel gets the seek-bar step.
     */
    private fun updateTextSize(textSize: Float, seekBarValue: Int) {

        findViewById<WebContentView>(R.id.webView).setTextSize(textSize)

        ArticleSDKLauncher.channel?.invokeMethod("updateFontSize", seekBarValue)
    }

    /**
     * Makes the given page current. It reports "articleViewed" and "pageIndex", then asks whether
     * the article and its audio are bookmarked; those replies arrive later and only update icons.
     * Next it refreshes the page control, runs metering (which may finish the activity), rebinds
     * the toolbar actions and loads the page content, in that order. index must be within
     * webViewPages.
     */
    private fun onCurrentSelectedIndexChanged(index: Int) {
        
        currentSelectedIndex = index

        ArticleSDKLauncher.channel?.invokeMethod("articleViewed", HashMap<String, Any>().apply {
            this["index"] = index
        })

        ArticleSDKLauncher.channel?.invokeMethod("pageIndex", HashMap<String, Any>().apply {
            this["index"] = index
        })

        ArticleSDKLauncher.channel?.invokeMethod("isBookmarked", index, object :
            MethodChannel.Result {
            override fun success(result: Any?) {
                // Only a Boolean reply changes state; errors, not-implemented and other result
                // types leave the flag and icon as they were.
                if (result is Boolean) {
                    isCurrentItemSaved = result

                    if(isCurrentItemSaved)
                        findViewById<ImageView>(R.id.bookmark).setImageDrawable(IconHandler.getIcon("bookmarkactive", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
                    else
                        findViewById<ImageView>(R.id.bookmark).setImageDrawable(IconHandler.getIcon("bookmarkinactive", iconFolder, packageName, resources)?.let { getDrawableCompat(it) })
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })

        checkIsTTSBookMarked(index)

        updatePageControl()

        checkMetering(index)

        // Runs before the content update below, and closes the text-to-speech panel if it is open.
        updateItemActions(index)

        findViewById<WebContentView>(R.id.webView).update(index, this.webViewData.webViewPages[index])
        
    }

    /**
     * Counts the items across all sections and fills the title template: {PAGENUM} becomes 1 and
     * {TOTALNUM} the count. For example, "Page {PAGENUM} of {TOTALNUM}" with 12 pages gives "Page
     * 1 of 12". It then shows the browser as a fragment tagged "PAGEBROWSER".
     */
    private fun showPageBrowser(pages: MutableList<PageBrowserFragment.PagePickerSection>) {

        var totalCount = 0

        for (data in pages) {
            totalCount += data.items.size
        }

        var toolbarTitle = webViewData.webViewProperties.pageBrowserTitleString

        if(toolbarTitle.contains("{PAGENUM}")){
            toolbarTitle = toolbarTitle.replace("{PAGENUM}",1.toString())
        }

        if(toolbarTitle.contains("{TOTALNUM}")){
            toolbarTitle = toolbarTitle.replace("{TOTALNUM}",totalCount.toString())
        }

        PageBrowserFragment
            .getInstance(toolbarTitle, pages, 0, webViewData.webViewProperties.headerCornerRadiusStyle,
                object : PageBrowserFragment.PageBrowserCallback {
                    override fun onItemClicked(index: Int, data: PageBrowserFragment.PagePickerData?) {
                        if (data != null) {
                            // data.index is the original position in webViewPages set in
                            // prepareAndShowPageBrowser, so this selects the right page whatever
                            // section it was shown in.
                            onCurrentSelectedIndexChanged(data.index)
                        }
                    }
                })
            .show(supportFragmentManager, "PAGEBROWSER")
    }

    private fun launchGallery( webViewPage: WebViewPage) {
        // Passes the page's gallery list and, when set, the footer radius style to GalleryActivity
        // as extras.
        val intent = Intent(applicationContext, GalleryActivity::class.java)
        intent.putExtra("galleryItems", webViewPage.gallery)

        if(webViewData.webViewProperties.footerCornerRadiusStyle != null)
            intent.putExtra("backgroundRadiusStyle", webViewData.webViewProperties.footerCornerRadiusStyle)

        startActivity(intent)
    }

    //Helpers
    private fun setDrawableTint(color: String, view: ImageView) {
        // An empty colour leaves the view's tint unchanged; otherwise "#" is prepended, and
        // Color.parseColor throws IllegalArgumentException for anything that is not a valid hex
        // colour.
        if(TextUtils.isEmpty(color)) return
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(Color.parseColor("#$color")))
    }

    private fun getDrawableCompat(drawable: Int):Drawable {
        // Throws NullPointerException if the resource cannot be loaded, rather than returning
        // null.
        return AppCompatResources.getDrawable(applicationContext, drawable)!!
    }

    /**
     * Sets the text colour, and SRC_IN recolours each compound drawable while keeping its shape
     * from the drawable's own alpha.
     */
    private fun setTextViewColor(textView: TextView, color: Int) {
        textView.setTextColor(color)
        for (drawable in textView.compoundDrawables) {
            if (drawable != null) {
                drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    private fun setBackgroundDrawableColor(view: View, drawable: Drawable, color: String) {
        // Tints the passed drawable instance itself, so every view sharing it changes too.
        if(TextUtils.isEmpty(color)) return

        DrawableCompat.setTint(drawable, Color.parseColor("#$color"))
        view.background = drawable
    }

    //Set off metering (if enabled)
    fun checkMetering(index: Int) {

        // Runs only for logged-out users, on pages whose accessLevel is "metered", or "free" when
        // meterFreeArticles is set. When jumping to login is enabled and the count has reached
        // maxMeteringPages + 1, it shows login and closes. Otherwise it counts the view locally
        // and over the channel. For example, with maxMeteringPages 3, a count of 3 is raised to 4,
        // and the next such page (4 >= 4) triggers login.
        val item = webViewData.webViewPages[index]

        if (this.webViewData.webViewProperties.loginState == "loggedout") {
            if ((item.accessLevel == "metered") || (this.webViewData.webViewProperties.meterFreeArticles && item.accessLevel == "free")) {
                if (this.webViewData.webViewProperties.jumpToLoginOnMeteringExceded
                    && findViewById<WebContentView>(R.id.webView).startMeteringCount >= findViewById<WebContentView>(R.id.webView).maxMeteringPages + 1) {

                    ArticleSDKLauncher.channel?.invokeMethod("showLogin", true)
                    finish()

                } else {

                    findViewById<WebContentView>(R.id.webView).startMeteringCount++
                    ArticleSDKLauncher.channel?.invokeMethod("incrementMetering", true)

                }
            }
        }
    }

    private fun checkIsTTSBookMarked(index: Int) {
        // Asynchronous: the text-to-speech view's bookmark state changes only when a Boolean reply
        // arrives.
        ArticleSDKLauncher.channel?.invokeMethod("isTTSBookmarked", index, object : MethodChannel.Result {
            override fun success(result: Any?) {
                if (result is Boolean) {
                    isCurrentAudioSaved = result
                    findViewById<TextToSpeechView>(R.id.textToSpeechView1)?.setBookMarked(isCurrentAudioSaved)
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
    }

    /**
     * The remaining overrides are the TextToSpeechView callbacks; each forwards its event over the
     * channel with mCurrentPageIndex so the receiver knows which page's audio is meant.
     */
    override fun onSeekBarChanged(value: Int) {
        val data = HashMap<String, Any>()
        data["index"] = mCurrentPageIndex
        data["seekBarValue"] = value
        ArticleSDKLauncher.channel?.invokeMethod("ttsSeekBarChanged", data)
    }

    override fun togglePlayback(play: Boolean) {
        val data = HashMap<String, Any>()
        data["index"] = mCurrentPageIndex
        data["play"] = play
        ArticleSDKLauncher.channel?.invokeMethod("ttsTogglePlayback", data)
    }

    override fun onBookmarkClicked() {
        val data = HashMap<String, Any>()
        data["index"] = mCurrentPageIndex
        ArticleSDKLauncher.channel?.invokeMethod("ttsToggleBookmark", data)
        // Asks for the audio bookmark state again instead of flipping it locally, so the view
        // shows what the channel side reports.
        checkIsTTSBookMarked(mCurrentPageIndex)
    }

    override fun onClose() {
        // Uses toggle, so it closes the panel only while isTextToSpeechPanelOpen is true; if the
        // flag is false, this opens it.
        toggleTextToSpeechPanel()
    }
}
