/*
 * Shows a set of article pages in a swipeable pager, with a toolbar, a text-size panel, a
 * text-to-speech panel and an optional page-browser footer, all configured from a WebViewData
 * object decoded from JSON handed over through ExtendedDataHolder. onCreate builds the pager
 * first, then styles the toolbar, dialogs and footer, then reports the start page. From then on,
 * every page change goes through updateCurrentSelectedPage. That method refreshes the toolbar
 * actions and footer, applies metering, stops media in loaded pages and asks the Flutter method
 * channel for bookmark state. Most user actions, such as share, bookmark, font size and speech
 * playback, are forwarded to that channel as method calls, and each call is skipped silently when
 * the channel is null.
 */
package com.sollario.feedapp

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.sollario.feedapp.custom_views.TextToSpeechView
import com.sollario.feedapp.gallery.GalleryActivity
import com.sollario.feedapp.models.WebViewData
import com.sollario.feedapp.models.WebViewPage
import com.sollario.feedapp.pageBrowser.PageBrowserFragment
import com.sollario.feedapp.pageBrowser.PageBrowserFragment.PageBrowserCallback
import com.sollario.feedapp.pageBrowser.PageBrowserFragment.PagePickerData
import com.sollario.feedapp.pageBrowser.PageBrowserFragment.PagePickerSection
import com.sollario.feedapp.utilities.IconHandler
import com.sollario.feedapp.utilities.Utils
import com.sollario.utilities.ColourUtils

import io.flutter.plugin.common.MethodChannel

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

import org.json.JSONObject

/**
 * Implements the text-to-speech panel's callback so that its seek, play, bookmark and close events
 * can be forwarded along with the index of the page on screen.
 */
class WebViewFull : AppCompatActivity(), TextToSpeechView.ITextToSpeechCallback {

    /**
     * Assigned only in onCreate when the "data" extra holds a "webViewData" JSON string; nearly
     * every method reads it, so it must be set before any setup call.
     */
    lateinit var webViewData: WebViewData
    /**
     * Built in setupViewPager; checkMetering tests isInitialized because it reads the adapter's
     * metering counters.
     */
    private lateinit var adapter: MyPagerAdapter

    /**
     * Folder name passed to IconHandler.getIcon with every icon key, so all toolbar icons are
     * resolved from the same set.
     */
    private var iconFolder = ""
    /**
     * Starts as the configured start page and is then overwritten with each selected position in
     * updateCurrentSelectedPage.
     */
    private var index = 0
    /**
     * Set by updateItemActions; every text-to-speech channel call sends this as "index".
     */
    var mCurrentPageIndex = 0
    private var isTextSizePanelOpen = false
    /**
     * Mirrors the bookmark state of the current page. The async "isBookmarked" reply sets it, and
     * the bookmark button flips it after each save or remove call.
     */
    private var isSaved = false
    var isCurrentAudioSaved = false
    private var isTextToSpeechPanelOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only devices with a diagonal of 7 inches or more get sensor-driven rotation; other
        // devices keep the orientation the manifest or theme gives.
        if (isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        setContentView(R.layout.activity_web_view_full)

        // Registered before any panel can open, so seek, play, bookmark and close events from the
        // speech view reach this activity.
        findViewById<TextToSpeechView>(R.id.textToSpeechView).setTextToSpeechCallback(this)

        val map = ExtendedDataHolder.getInstance()

        if (map.hasExtra("data")) {

            // Unchecked cast: the holder is expected to store a String-to-String map under "data",
            // and any other type fails here with a ClassCastException.
            val values = map.getExtra("data") as HashMap<String, String>

            val webViewJSON = values["webViewData"]
            if (webViewJSON != null) {
                // Round-trips through JSONObject before Gson, so text that is not a valid JSON
                // object throws JSONException here rather than being parsed loosely.
                webViewData = Gson().fromJson(JSONObject(webViewJSON).toString(), WebViewData::class.java)
            }

            iconFolder = webViewData.webViewProperties.iconFolder
            index = webViewData.webViewProperties.startIndex

            // Order matters: the pager and adapter must exist before the toolbar actions, footer
            // and metering code read them, and updateCurrentSelectedPage runs last so the first
            // page is reported once everything is wired.
            setupViewPager()
            setupToolbar()
            setupDialogsDesign()
            setupSeekbar()
            setupPageBrowser()
            updateCurrentSelectedPage(webViewData.webViewProperties.startIndex)
        }
    }

    override fun onDestroy() {
        // Tells the Flutter side the speech panel is closed whenever the activity goes away,
        // whatever its last visible state, so that side does not keep playing or showing controls
        // for a closed screen.
        val arguments = HashMap<String, Any>()
        arguments["isOpen"] = false
        arguments["index"] = mCurrentPageIndex
        ArticleSDKLauncher.channel?.invokeMethod("ttsPanelVisibility", arguments)
        super.onDestroy()
    }

    private fun setupToolbar() {

        //ToolBar
        val toolbarColor = webViewData.webViewProperties.toolbarColor
        val toolbarIconColor = webViewData.webViewProperties.toolbarIconColor
        // Icons are tinted only when both a bar colour and an icon colour are configured;
        // otherwise they keep their drawable colours.
        if (toolbarColor != null && toolbarIconColor != null) {
            setDrawableTint(toolbarIconColor, findViewById(R.id.back))
            setDrawableTint(toolbarIconColor, findViewById(R.id.share))
            setDrawableTint(toolbarIconColor, findViewById(R.id.bookmark))
            setDrawableTint(toolbarIconColor, findViewById(R.id.textsize))
            setDrawableTint(toolbarIconColor, findViewById(R.id.textToSpeech))
        }

        val headerCornerRadiusStyle = webViewData.webViewProperties.headerCornerRadiusStyle
        val background =
            ContextCompat.getDrawable(this, R.drawable.toolbar) as LayerDrawable?
        if (headerCornerRadiusStyle != null && background != null) {
            val gradient = background.findDrawableByLayerId(R.id.gradient_drawable_item) as GradientDrawable
            // GradientDrawable takes an x and y radius per corner in the order top-left,
            // top-right, bottom-right, bottom-left, so each configured value is repeated to give
            // circular corners.
            gradient.cornerRadii = floatArrayOf(
                headerCornerRadiusStyle.topLeft,
                headerCornerRadiusStyle.topLeft,
                headerCornerRadiusStyle.topRight,
                headerCornerRadiusStyle.topRight,
                headerCornerRadiusStyle.bottomRight,
                headerCornerRadiusStyle.bottomRight,
                headerCornerRadiusStyle.bottomLeft,
                headerCornerRadiusStyle.bottomLeft
            )
        }

        if (toolbarColor != null && toolbarIconColor != null) {
            setBackgroundDrawableColor(
                findViewById<Toolbar>(R.id.toolbar2),
                background as Drawable,
                toolbarColor
            )

            //Status bar color
            window?.statusBarColor = ColourUtils.convertRgbToColour("#$toolbarColor")
        }

        setSupportActionBar(findViewById(R.id.toolbar2))

        if (supportActionBar != null) {
            // The same layered drawable, with the radii set above, is also used as the action bar
            // background.
            supportActionBar!!.setBackgroundDrawable(background)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            supportActionBar!!.title = ""
        }

        val backButton = findViewById<ImageView>(R.id.back)
        val backIcon = getDrawableCompat(R.drawable.back_arrow)

        backButton.setImageDrawable(backIcon)
        backButton.setOnClickListener { finish() }
    }

    /**
     * Rebuilds the toolbar for one page: each of textSize, share, textToSpeech and bookmark is
     * shown only when that page's actions list contains the key. Click listeners are re-bound with
     * this page's index, so share and bookmark calls always name the page they were created for.
     */
    private fun updateItemActions(pageIndex: Int) {
        val toolbarColor = webViewData.webViewProperties.toolbarColor
        val toolbarIconColor = webViewData.webViewProperties.toolbarIconColor

        //track current item
        mCurrentPageIndex = pageIndex
        // Throws IndexOutOfBoundsException if pageIndex is outside webViewPages; callers pass
        // pager positions, which stay within the adapter's pages.
        val actions = webViewData.webViewPages[pageIndex].actions

        //Toolbar
        if (actions.contains("textSize")) {
            findViewById<ImageView>(R.id.textsize).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.textsize).contentDescription = "Open Text Size Picker"
            findViewById<ImageView>(R.id.textsize).let {
                val icon = IconHandler.getIcon(
                    "textsize",
                    iconFolder,
                    packageName,
                    it.resources
                )
                it.setImageDrawable(if(icon != null) getDrawableCompat(icon) else null)
                it.setOnClickListener {
                    // The two panels share the space under the toolbar, so opening one first
                    // closes the other.
                    if (isTextToSpeechPanelOpen) {
                        toggleTextToSpeechPanel()
                    }
                    toggleTextSizePanel()
                }
            }
        } else {
            findViewById<ImageView>(R.id.textsize).visibility = View.GONE
        }
        if (actions.contains("share")) {
            findViewById<ImageView>(R.id.share).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.share).let {
                // A null icon resource clears the image instead of failing, because
                // getDrawableCompat is only called with a non-null id.
                val icon = IconHandler.getIcon(
                    "share",
                    iconFolder,
                    packageName,
                    it.resources
                )
                it.setImageDrawable(if(icon != null) getDrawableCompat(icon) else null)

                it.setOnClickListener {
                    // Sends the page index as a string; the Flutter side resolves which article to
                    // share.
                    ArticleSDKLauncher.channel?.invokeMethod(
                        "shareArticle",
                        pageIndex.toString()
                    )
                }
            }

        } else {
            findViewById<ImageView>(R.id.share).visibility = View.GONE
        }
        if (actions.contains("textToSpeech")) {
            findViewById<ImageView>(R.id.textToSpeech).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.textToSpeech).let {
                // The icon and accessibility text follow the panel state, which may still be open
                // from the previous page when this runs.
                if (isTextToSpeechPanelOpen) {
                    val icon = IconHandler.getIcon(
                        "text_to_speech_active",
                        iconFolder,
                        packageName,
                        it.resources
                    )
                    it.setImageDrawable(if(icon != null) getDrawableCompat(icon) else null)
                    findViewById<ImageView>(R.id.textToSpeech).contentDescription =
                        "Close Text To Speech  Dialog"
                } else {
                    val icon = IconHandler.getIcon(
                        "text_to_speech_inactive",
                        iconFolder,
                        packageName,
                        it.resources
                    )
                    it.setImageDrawable(if(icon != null) getDrawableCompat(icon) else null)
                    findViewById<ImageView>(R.id.textToSpeech).contentDescription =
                        "Open Text To Speech Dialog"
                }
                it.setOnClickListener {
                    if (isTextSizePanelOpen) {
                        toggleTextSizePanel()
                    }
                    toggleTextToSpeechPanel()
                }
            }
        } else {
            findViewById<ImageView>(R.id.textToSpeech).visibility = View.GONE
        }
        // The save button inside the text-size panel only closes that panel; the size itself is
        // applied live by the seek bar.
        findViewById<TextView>(R.id.btnsave).setOnClickListener { toggleTextSizePanel() }
        if (actions.contains("bookmark")) {
            findViewById<ImageView>(R.id.bookmark).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.bookmark).contentDescription =
                if (isSaved) "Remove Bookmark Button" else "Add Bookmark Button"
            findViewById<ImageView>(R.id.bookmark).let { view ->
                view.setOnClickListener {
                    // Decides the channel method and new icon from the state before the click:
                    // unsaved pages call "saveArticle" and get the active icon, saved pages call
                    // "removeArticle" and keep the inactive one; isSaved is flipped only
                    // afterwards.
                    var method: String
                    var icon = IconHandler.getIcon(
                            "bookmarkinactive",
                            iconFolder,
                            packageName,
                            view.resources
                    )

                    var description = "Add Bookmark Button"
                    if (!isSaved) {
                        description = "Remove Bookmark Button"
                        method = "saveArticle"
                        icon = IconHandler.getIcon(
                                "bookmarkactive",
                                iconFolder,
                                packageName,
                                view.resources
                        )
                    } else {
                        method = "removeArticle"
                    }
                    ArticleSDKLauncher.channel?.invokeMethod(method, pageIndex.toString())
                    // The icon is swapped only when both toolbar colours are set, so the new image
                    // can be re-tinted to match the other icons.
                    if (toolbarColor != null && toolbarIconColor != null) {
                        view.setImageDrawable(if(icon != null) getDrawableCompat(icon) else null)
                        setDrawableTint(toolbarIconColor, findViewById(R.id.bookmark))
                    }
                    findViewById<ImageView>(R.id.bookmark).contentDescription = description
                    isSaved = !isSaved
                }
            }
        } else {
            findViewById<ImageView>(R.id.bookmark).visibility = View.GONE
        }
        // Changing page closes an open speech panel, which also sends "ttsPanelVisibility" with
        // isOpen false for the new index.
        if (isTextToSpeechPanelOpen) {
            toggleTextToSpeechPanel()
        }
    }

    private fun isTablet(): Boolean {
        val dm = applicationContext.resources.displayMetrics
        // Converts pixels to inches per axis using the physical dpi. Example: 1080x1920 at 400 dpi
        // gives 2.7 by 4.8 inches, about 5.5 diagonal, so not a tablet.
        val widthInches = dm.widthPixels / dm.xdpi
        val heightInches = dm.heightPixels / dm.ydpi
        val diagonalInches = sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        return diagonalInches >= 7.0
    }

    /**
     * Copies display, font and metering settings into the adapter before attaching it, so the
     * first pages it creates already use them.
     */
    private fun setupViewPager() {
        //Viewpager
        adapter = MyPagerAdapter()
        adapter.webViewPages = webViewData.webViewPages
        adapter.loginState = webViewData.webViewProperties.loginState
        adapter.fontsData = webViewData.webViewProperties.fontsData
        adapter.maxMeteringPages = webViewData.webViewProperties.meteringMaxCount
        adapter.startMeteringCount = webViewData.webViewProperties.meteringStartCount
        adapter.textSizeMultipler = webViewData.webViewProperties.textSizeMultiplier
        adapter.meterFreeArticles = webViewData.webViewProperties.meterFreeArticles
        adapter.jumpToLoginOnMeteringExceded =
            webViewData.webViewProperties.jumpToLoginOnMeteringExceded

        // Receives link taps from page content with the tapped page's index; that parameter
        // shadows the activity's index field inside this object.
        adapter.handlerInterface = object : UrlHandler {
            override fun loadUrl(url: String, index: Int) {
                var url = url
                if (isPublisherUrl(url)) {
                    // Only https links to the one host checked by isPublisherUrl get the user
                    // token added as a "token" query parameter; other links are left unchanged.
                    url = Uri.parse(url).buildUpon().appendQueryParameter("token", webViewData.webViewProperties.userToken).build().toString()
                }

                if (url.startsWith("app://")) {
                    when (url.replace("app://", "")) {
                        "login" -> {
                            ArticleSDKLauncher.channel?.invokeMethod(
                                       "showLogin",
                                        true
                            )
                            // Login is handled by the Flutter side, so this screen closes after
                            // asking for it.
                            finish()
                        }
                        "gallery" -> {
                            val item = webViewData.webViewPages[index]
                            launchGallery(item)
                        }
                    }
                } else {
                    //Open link in webview
                    val intent = Intent(applicationContext, webview::class.java)
                    // The intent is started from the application context rather than an activity,
                    // and Android requires NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("url", url)
                    ContextCompat.startActivity(applicationContext, intent, null)
                }
            }
        }

        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // The start page is set before the listener is added, so it fires no onPageSelected;
        // onCreate reports the start page by calling updateCurrentSelectedPage directly.
        findViewById<ViewPager>(R.id.viewpager).currentItem = index
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateCurrentSelectedPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        adapter.startIndex = index

        //Call for initial setup
        updateItemActions(index)
        adapter.notifyDataSetChanged()
    }

    private fun isPublisherUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals("my.publisher.example", ignoreCase = true)
    }

    private fun setupSeekbar() {
        // Maps the multiplier to seek bar steps of 0.25 starting at 0.25: a multiplier of 1.0
        // gives (1.0 - 0.25) / 0.25 = 3. toInt truncates, so values between steps round down.
        val progress = (webViewData.webViewProperties.textSizeMultiplier - 0.25) / 0.25
        findViewById<CustomSeekBar>(R.id.seekBar).progress = progress.toInt()

        findViewById<CustomSeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // The inverse of the mapping above: progress 3 gives 0.25 + 3 * 0.25 = 1.0. It
                    // fires for programmatic changes too, since fromUser is not checked.
                    updateTextSize((0.25 + progress * 0.25).toFloat(), progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
    }

    /**
     * Shows and styles the footer only when a page browser is configured; otherwise the pager's
     * bottom margin is cleared so pages use the space the footer would take.
     */
    private fun setupPageBrowser() {

        //Page Control
        if (webViewData.webViewProperties.hasPageBrowser) {
            findViewById<View>(R.id.page_control).visibility = View.VISIBLE
            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text)
                .setOnClickListener {
                    prepareAndShowPageBrowser(webViewData.webViewPages)
                }
            findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.next_button)
                .setOnClickListener {
                    // Moves one page from the pager's current item, with animation;
                    // updatePageControl hides the button at the first or last page.
                    setViewPagerIndex(findViewById<ViewPager>(R.id.viewpager).currentItem  + 1)
                }
            findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.previous_button)
                .setOnClickListener {
                    setViewPagerIndex(findViewById<ViewPager>(R.id.viewpager).currentItem  - 1)
                }

            val toolbarColor = webViewData.webViewProperties.toolbarColor
            val toolbarIconColor = webViewData.webViewProperties.toolbarIconColor
            if (toolbarColor != null && toolbarIconColor != null) {
                // Footer text and arrow icons use the toolbar icon colour so header and footer
                // match.
                val iconColour = Color.parseColor("#$toolbarIconColor")
                setTextViewColor(
                    findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text),
                    iconColour
                )
                setTextViewColor(
                    findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.next_button),
                    iconColour
                )
                setTextViewColor(
                    findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.previous_button),
                    iconColour
                )
            }

            val footerCornerRadiusStyle = webViewData.webViewProperties.footerCornerRadiusStyle
            val background =
                ContextCompat.getDrawable(this, R.drawable.bottombar) as LayerDrawable?
            if (footerCornerRadiusStyle != null && background != null) {
                val gradient = background.findDrawableByLayerId(R.id.gradient_drawable_item) as GradientDrawable
                val shape = background.findDrawableByLayerId(R.id.gradient_drawable_shape_item) as GradientDrawable

                val radii = floatArrayOf(
                    footerCornerRadiusStyle.topLeft,
                    footerCornerRadiusStyle.topLeft,
                    footerCornerRadiusStyle.topRight,
                    footerCornerRadiusStyle.topRight,
                    footerCornerRadiusStyle.bottomRight,
                    footerCornerRadiusStyle.bottomRight,
                    footerCornerRadiusStyle.bottomLeft,
                    footerCornerRadiusStyle.bottomLeft
                )
                gradient.cornerRadii = radii
                // Both the gradient layer and the shape layer get the same radii so their outlines
                // line up.
                shape.cornerRadii = radii
            }

            // TextUtils.isEmpty is true for null as well as "", so the footer is tinted only when
            // a toolbar colour is present.
            if (TextUtils.isEmpty(toolbarColor).not()) {
                (background as Drawable).let { wrapped ->
                    DrawableCompat.setTint(
                        wrapped,
                        Color.parseColor("#${toolbarColor}")
                    )
                    findViewById<View>(R.id.page_control).background = wrapped
                }
            }
            updatePageControl()
        } else {
            (findViewById<ViewPager>(R.id.viewpager).layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                0
        }
    }

    /**
     * Re-evaluates the arrow buttons for the pager's current item. INVISIBLE rather than GONE
     * keeps the label from shifting when an arrow hides: with 5 pages, item 0 hides previous and
     * item 4 hides next.
     */
    private fun updatePageControl() {

        if (!webViewData.webViewProperties.hasPageBrowser) {
            return
        }

        val next =
            if (findViewById<ViewPager>(R.id.viewpager).currentItem < adapter.count - 1) View.VISIBLE else View.INVISIBLE
        val previous =
            if (findViewById<ViewPager>(R.id.viewpager).currentItem > 0) View.VISIBLE else View.INVISIBLE
        if (webViewData.webViewProperties.hasPageBrowser) {
            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text).text =
                webViewData.webViewProperties.bottomNavigationLabel.toString()
        } else {
            findViewById<View>(R.id.page_control).findViewById<TextView>(R.id.bottombar_text).text =
                "Page " + (findViewById<ViewPager>(R.id.viewpager).currentItem + 1) + " of " + webViewData.webViewPages.size
        }
        findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.next_button).visibility =
            next
        findViewById<View>(R.id.page_control).findViewById<AppCompatTextView>(R.id.previous_button).visibility =
            previous
    }

    /**
     * Groups pages by section for the browser. LinkedHashMap keeps sections in order of first
     * appearance, and a null section is a valid key. Each entry keeps the page's position in the
     * full list, so picking it can jump the pager straight there.
     */
    private fun prepareAndShowPageBrowser(webViewPages: ArrayList<WebViewPage>) {
        if (!webViewData.webViewProperties.hasPageBrowser) {
            return
        }
        val itemsSectionsMap: MutableMap<String?, ArrayList<PagePickerData>?> = LinkedHashMap()

        var i = 0
        for (page in webViewPages) {
            val section = page.section

            if (itemsSectionsMap.containsKey(section).not()) {
                itemsSectionsMap[section] = ArrayList()
            }
            var imageUrl = page.coverImage
            if (Utils.isValidString(imageUrl)) {
                // When the cover image value passes Utils.isValidString and the page has gallery
                // items, the first gallery image is used instead of the cover.
                if (page.gallery != null && page.gallery.size > 0) {
                    imageUrl = page.gallery[0].image
                }
            }
            itemsSectionsMap[section]?.add(
                    PagePickerData(
                            i,
                            imageUrl,
                            page.title,
                            page.subtitle
                    )
            )
            i++
        }

        val pages: MutableList<PagePickerSection?> = ArrayList(itemsSectionsMap.keys.size)

        for (key in itemsSectionsMap.keys) {
            pages.add(PagePickerSection(key, itemsSectionsMap[key]))
        }

        showPageBrowser(pages)
    }

    private fun showPageBrowser(pages: MutableList<PagePickerSection?>) {
        var totalPages = 0
        // Counts pages across all sections; a null section entry throws here, though
        // prepareAndShowPageBrowser never adds one.
        for (section in pages) totalPages += section!!.items.size

        var defaultTitle =
            webViewData.webViewProperties.pageBrowserTitleString
        // Fills title placeholders, where the page number is always 1: "Page {PAGENUM} of
        // {TOTALNUM}" with 12 pages becomes "Page 1 of 12".
        if (defaultTitle.contains("{PAGENUM}")) {
            defaultTitle = defaultTitle.replace("{PAGENUM}", 1.toString())
        }
        if (defaultTitle.contains("{TOTALNUM}")) {
            defaultTitle = defaultTitle.replace("{TOTALNUM}", totalPages.toString())
        }

        PageBrowserFragment.getInstance(
            defaultTitle,
            pages,
            0,
            webViewData.webViewProperties.headerCornerRadiusStyle,
            object : PageBrowserCallback {
                override fun onItemClicked(index: Int, data: PagePickerData?) {
                    data?.let {
                        // Uses the index stored in the picked item, which is the page's absolute
                        // position, rather than the click's own index argument.
                        setViewPagerIndex(it.index)
                    }
                }
            })
            .show(supportFragmentManager, "PAGEBROWSER")
    }

    /**
     * Runs for the start page and on every page selection. It reports the view, refreshes footer
     * and toolbar, applies metering (which may finish the activity), stops media playing in loaded
     * pages, then asks the Flutter side for both bookmark states.
     */
    private fun updateCurrentSelectedPage(position: Int) {
        val map = HashMap<String, Any>()
        map["index"] = position
        ArticleSDKLauncher.channel?.invokeMethod("articleViewed", map)

        updatePageControl()
        updateItemActions(position)
        checkMetering(position)

        ArticleSDKLauncher.channel?.invokeMethod("pageIndex", map)

        index = position
        ArticleSDKLauncher.channel?.invokeMethod("logEvent", index.toString())
        // The reply arrives asynchronously and only a Boolean result updates isSaved and the icon;
        // errors and missing handlers leave the previous state.
        ArticleSDKLauncher.channel?.invokeMethod("isBookmarked", index.toString(), object : MethodChannel.Result {
            override fun success(isPageBookmarked: Any?) {
                if (isPageBookmarked is Boolean) {
                    isSaved = isPageBookmarked
                    if (isSaved) {
                        findViewById<ImageView>(R.id.bookmark).setImageDrawable(
                                IconHandler.getIcon("bookmarkactive", iconFolder, packageName, resources)
                                    ?.let { getDrawableCompat(it) }
                            )
                    } else {
                        findViewById<ImageView>(R.id.bookmark).setImageDrawable(
                                IconHandler.getIcon("bookmarkinactive", iconFolder, packageName, resources)
                                    ?.let { getDrawableCompat(it) }
                            )
                    }
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })

        // Pauses audio or video in every loaded page so media from the page just left does not
        // keep playing.
        stopMedia()

        updatePageControl()
        updateItemActions(position)
        checkIsTTSBookMarked(index)
    }

    private fun setViewPagerIndex(index: Int) {
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, true)
    }

    private fun setupDialogsDesign() {
        val headerCornerRadiusStyle = webViewData.webViewProperties.headerCornerRadiusStyle
        // One drawable instance is shared as the background of both panels, so both get the same
        // header corner radii.
        val background = ContextCompat.getDrawable(this, R.drawable.rounded_edge) as LayerDrawable?
        if (headerCornerRadiusStyle != null && background != null) {
            val shape = background.findDrawableByLayerId(R.id.gradient_drawable_shape_item) as GradientDrawable
            val radii = floatArrayOf(
                headerCornerRadiusStyle.topLeft,
                headerCornerRadiusStyle.topLeft,
                headerCornerRadiusStyle.topRight,
                headerCornerRadiusStyle.topRight,
                headerCornerRadiusStyle.bottomRight,
                headerCornerRadiusStyle.bottomRight,
                headerCornerRadiusStyle.bottomLeft,
                headerCornerRadiusStyle.bottomLeft
            )
            shape.cornerRadii = radii
        }

        findViewById<LinearLayout>(R.id.view_textsize).background = background
        findViewById<TextToSpeechView>(R.id.textToSpeechView).background = background
    }

    private fun toggleTextSizePanel() {
        // 250 dp converted to pixels; at density 2.0 the panel opens to 500 px.
        val targetHeight = (250 * resources.displayMetrics.density).roundToInt()
        var startHeight = 0
        findViewById<ImageView>(R.id.textsize).contentDescription = "Open Text Size Picker"
        if (!isTextSizePanelOpen) {
            startHeight = targetHeight
            findViewById<ImageView>(R.id.textsize).contentDescription = "Close Text Size Picker"
        }
        // When closed, startHeight equals the target, so it animates 0 to 500 (opening). When
        // open, startHeight is 0, so it animates 500 to 0 (closing). Each frame sets the height
        // and requests layout.
        val animator = ValueAnimator.ofInt(targetHeight - startHeight, startHeight).apply {
            duration = 400
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val panel = findViewById<LinearLayout>(R.id.view_textsize)
                panel.layoutParams.height = value
                panel.requestLayout()
            }
        }
        animator.start()
        // The flag flips as soon as the animation starts, so a second tap mid-animation reverses
        // the direction.
        isTextSizePanelOpen = !isTextSizePanelOpen
        if (isTextSizePanelOpen) {
            findViewById<ImageView>(R.id.textsize).setImageDrawable(
                    IconHandler.getIcon("text_size_active", iconFolder, packageName, resources)
                        ?.let { getDrawableCompat(it) }
                )
        } else {
            findViewById<ImageView>(R.id.textsize).setImageDrawable(
                    IconHandler.getIcon("textsize", iconFolder, packageName, resources)
                        ?.let { getDrawableCompat(it) }
                )
        }
    }

    private fun toggleTextToSpeechPanel() {
        val targetHeight = (250 * resources.displayMetrics.density).roundToInt()
        var startHeight = 0
        findViewById<ImageView>(R.id.textToSpeech).contentDescription = "Open Text To Speech Dialog"
        if (!isTextToSpeechPanelOpen) {
            startHeight = targetHeight
            findViewById<ImageView>(R.id.textToSpeech).contentDescription = "Close Text To Speech  Dialog"
        }
        val animator = ValueAnimator.ofInt(targetHeight - startHeight, startHeight).apply {
            duration = 400
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val panel = findViewById<TextToSpeechView>(R.id.textToSpeechView)
                panel.layoutParams.height = value
                panel.requestLayout()
            }
        }
        animator.start()
        isTextToSpeechPanelOpen = !isTextToSpeechPanelOpen
        if (isTextToSpeechPanelOpen) {
            findViewById<ImageView>(R.id.textToSpeech).setImageDrawable(
                    IconHandler.getIcon("text_to_speech_active", iconFolder, packageName, resources)
                        ?.let { getDrawableCompat(it) }
                )
        } else {
            findViewById<ImageView>(R.id.textToSpeech).setImageDrawable(
                    IconHandler.getIcon("text_to_speech_inactive", iconFolder, packageName, resources)
                        ?.let { getDrawableCompat(it) }
                )
        }
        val arguments = HashMap<String, Any>()
        arguments["isOpen"] = isTextToSpeechPanelOpen
        arguments["index"] = mCurrentPageIndex
        // Sends the new open state with the current page so the Flutter side can start or stop
        // speech for that page.
        ArticleSDKLauncher.channel?.invokeMethod("ttsPanelVisibility", arguments)
    }

    private fun launchGallery(webViewPage: WebViewPage) {
        val intent = Intent(applicationContext, GalleryActivity::class.java)
        // Passes the page's gallery list and, when set, the footer corner style so the gallery can
        // round its background the same way.
        intent.putExtra("galleryItems", webViewPage.gallery)

        webViewData.webViewProperties.footerCornerRadiusStyle?.let {
            intent.putExtra("backgroundRadiusStyle", it)
        }

        startActivity(intent)
    }

    /**
     * Skips null or empty colours. A non-empty value that Color.parseColor cannot read after "#"
     * throws IllegalArgumentException.
     */
    private fun setBackgroundDrawableColor(view: View, drawable: Drawable, color: String?) {
        if (TextUtils.isEmpty(color)) {
            return
        }
        DrawableCompat.setTint(drawable, Color.parseColor("#$color"))
        view.background = drawable
    }

    private fun setDrawableTint(color: String?, image: ImageView) {
        if (TextUtils.isEmpty(color)) {
            return
        }
        ImageViewCompat.setImageTintList(
            image, ColorStateList.valueOf(
                Color.parseColor("#$color")
            )
        )
    }


    private fun getDrawableCompat(@DrawableRes drawable: Int): Drawable {
        // Throws NullPointerException if the resource cannot be loaded, so callers pass only ids
        // they got back from IconHandler.
        return AppCompatResources.getDrawable(applicationContext, drawable)!!
    }

    private fun setTextViewColor(textView: TextView, color: Int) {
        textView.setTextColor(color)
        // compoundDrawables holds the start, top, end and bottom slots, with nulls for empty ones;
        // SRC_IN keeps each icon's shape and replaces its colour.
        for (aDrawable in textView.compoundDrawables) {
            aDrawable?.let {
                val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                aDrawable.colorFilter = filter
            }
        }
    }

    private fun updateTextSize(textSize: Float, seekBarValue: Int) {
        // Stored on the adapter so pages created later start at this size, while pages already
        // loaded are updated through their script below.
        adapter.textSizeMultipler = textSize
        for (i in 0 until adapter.containers.size()) {
            try {
                val container = adapter.containers[
                        adapter.containers.keyAt(i)
                        ]
                // Each loaded page is updated on its own, and a failure in one is swallowed so the
                // rest still change size.
                container.evaluateJavascript("multiplyFontSize($textSize)"
                ) { s: String -> }
            } catch (e: Exception) {
                //do nothing
            }
        }

        // The Flutter side receives the seek bar step, not the multiplier, for example 3 rather
        // than 1.0.
        ArticleSDKLauncher.channel?.invokeMethod("updateFontSize", seekBarValue)
    }

    override fun onSeekBarChanged(value: Int) {
        val arguments = HashMap<String, Any>()
        arguments["index"] = mCurrentPageIndex
        arguments["seekBarValue"] = value
        ArticleSDKLauncher.channel?.invokeMethod("ttsSeekBarChanged", arguments)
    }

    override fun togglePlayback(play: Boolean) {
        val arguments = HashMap<String, Any>()
        arguments["index"] = mCurrentPageIndex
        arguments["play"] = play
        ArticleSDKLauncher.channel?.invokeMethod("ttsTogglePlayback", arguments)
    }

    override fun onBookmarkClicked() {
        val arguments = HashMap<String, Any>()
        arguments["index"] = mCurrentPageIndex
        ArticleSDKLauncher.channel?.invokeMethod("ttsToggleBookmark", arguments)

        // Re-queries the bookmark state after the toggle request so the panel's bookmark icon
        // follows whatever the Flutter side now reports.
        checkIsTTSBookMarked(mCurrentPageIndex)
    }

    private fun checkIsTTSBookMarked(index: Int) {
        ArticleSDKLauncher.channel?.invokeMethod(
                "isTTSBookmarked",
                index,
                object : MethodChannel.Result {
                    override fun success(res: Any?) {
                        if (res is Boolean) {
                            isCurrentAudioSaved = res
                            // The reply may arrive after the layout has changed, so the view is
                            // looked up and checked before being updated.
                            if (findViewById<TextToSpeechView>(R.id.textToSpeechView) != null) {
                                findViewById<TextToSpeechView>(R.id.textToSpeechView).setBookMarked(
                                        isCurrentAudioSaved
                                )
                            }
                        }
                    }

                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                    override fun notImplemented() {}
                })
    }


    private fun stopMedia() {
        // Walks every loaded page container by position, runs its stopMedia script and ignores
        // errors from pages that cannot take it.
        for (i in 0 until adapter.containers.size()) {
            try {
                val container = adapter.containers[adapter.containers.keyAt(i)]
                container.evaluateJavascript("stopMedia()") { }
            } catch (e: Exception) {
                //do nothing
            }
        }
    }

    private fun checkMetering(index: Int) {
        if (!this::adapter.isInitialized) {
            return
        }

        // Metering applies only to logged-out users. A page counts if it is "metered", or if it is
        // "free" and meterFreeArticles is on; any other page returns early.
        if (adapter.loginState == "loggedout") {
            if (adapter.webViewPages[index].accessLevel != "metered") {
                if (!adapter.meterFreeArticles
                    || adapter.webViewPages[index].accessLevel != "free"
                ) return
            }
            // Each counted page raises the count by 1. Example: with a max of 3 and jump-to-login
            // on, counts 0 to 3 are allowed and incremented, but a count of 4 or more opens login
            // and closes this screen instead.
            if (adapter.jumpToLoginOnMeteringExceded &&
                adapter.startMeteringCount >= adapter.maxMeteringPages + 1
            ) {
                ArticleSDKLauncher.channel?.invokeMethod("showLogin", true)
                finish()
            } else {
                adapter.startMeteringCount = adapter.startMeteringCount + 1
                ArticleSDKLauncher.channel?.invokeMethod("incrementMetering", true)
            }
        }
    }

    override fun onClose() {
        // Closing from inside the panel uses the same toggle as the toolbar button, so the icon,
        // flag and "ttsPanelVisibility" call stay in step.
        toggleTextToSpeechPanel()
    }
}
