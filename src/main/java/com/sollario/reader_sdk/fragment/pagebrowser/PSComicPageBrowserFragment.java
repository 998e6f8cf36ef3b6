/*
 * Builds and runs a comic page browser: a bar of page thumbnails with optional section tabs,
 * jump-to-start and jump-to-end buttons, and a page label. setupComponents must run first: it
 * styles the root, wires the close controls, carousel, tab listeners and localized titles, and
 * creates the mTabs map. loadContent then rebuilds the ordered section list and its tabs, and
 * turns each page into a carousel item. While doing that it fills mTabs (page number to tab index)
 * and, when section numbering is on, mNamedSections. Those maps are what updateTabs and
 * getPageLabel read later, whenever the carousel settles on a page.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * A page browser over BaseReaderPage items that also registers as an IActionListener, so it
 * receives actions sent through the shared action manager.
 */
public class PSComicPageBrowserFragment<T extends PopupPage>  extends PSPageBrowserFragment<BaseReaderPage> implements IPageBrowserFragment, IActionListener {

    /**
     * Tag passed to every ContentException raised here, so reported errors can be traced to this
     * browser.
     */
    private static final String TAG = "PS_" + "PSComicPageBrowserFragment";

    /**********************************************
     * LIFECYCLE EVENTS
     ***********************************************/

    @Override
    public void setupComponents() {
        // Every step below is inside one catch that reports the error to ReaderManager instead of
        // throwing. A failure part way through leaves the remaining controls unwired.
        try {
            // Registers this fragment as an observer, so actions sent through the action manager
            // also reach it.
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);

            // Styling needs both views; without them the background and close-icon tint are
            // skipped, but the listeners below are still attached.
            if(mRootView != null && mPageBrowserRoot != null)
            {
                //Apply config
                final int backgroundColor = mConfig.settings.backgroundColor;
                // The configured radius is in dp; zero means a plain colour fill with no drawable.
                final int radiusDp = mConfig.settings.bkgCornerRadius;
                if(radiusDp != 0) {

                    // Converts dp to pixels with the screen density, for example 8 dp at density
                    // 2.0 gives 16 px.
                    int radiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,getResources().getDisplayMetrics());
                    // The drawable is cast to GradientDrawable, so the background_curved resource
                    // must be a shape drawable or this throws and the outer catch reports it.
                    GradientDrawable bkgdrawable = (GradientDrawable) this.getResources().getDrawable(R.drawable.background_curved);
                    bkgdrawable.setColor(backgroundColor);
                    if(isFlatDesign()){
                        // Flat design keeps the curved drawable and its colour but removes every
                        // corner.
                        bkgdrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
                    }else {
                        // GradientDrawable takes four x/y pairs in the order top-left, top-right,
                        // bottom-right, bottom-left. Only the top two corners are rounded here and
                        // the bottom edge stays square.
                        bkgdrawable.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0});
                    }
                    mPageBrowserRoot.setBackground(bkgdrawable);
                }else {
                    mPageBrowserRoot.setBackgroundColor(backgroundColor);
                }
                // Tinting the close icon has its own catch, so a tint failure is reported without
                // skipping the listener setup that follows.
                try {
                    //Also update close icon background
                    if(mPageBrowserCloseIcon != null) {
                        // Gives the close icon the same background colour as the browser body so
                        // the two look joined.
                        mPageBrowserCloseIcon.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                    }
                }catch (Throwable t){
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                    ce.setInternalException(t);
                    ReaderManager.reportError(ce);
                }

            }

            // The close icon and the close button send the same TOGGLE_PAGEBROWSER action. Either
            // one hides or shows the browser through the action manager rather than by changing
            // views directly.
            if(mPageBrowserCloseIcon != null){
                mPageBrowserCloseIcon.setOnClickListener(v -> {
                    try {
                        // usable() is checked at click time, not setup time, so a tap that arrives
                        // after the fragment stops being usable sends nothing.
                        if (usable()) {
                            ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.TOGGLE_PAGEBROWSER, TAG));
                        }
                    }catch (Throwable t){
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(t);
                        ReaderManager.reportError(ce);
                    }
                });
            }
            if(mCloseBtn != null){
                mCloseBtn.setOnClickListener(v -> {
                    try {
                        if (usable()) {
                            ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.TOGGLE_PAGEBROWSER, TAG));
                        }
                    }catch (Throwable t){
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(t);
                        ReaderManager.reportError(ce);
                    }
                });
            }

            if (mImageCarouselView != null) {
                // Carousel captions follow the same display-name choice that getPageLabel uses, so
                // thumbnails and label agree.
                mImageCarouselView.setUsePageDisplayName(mUsePageDisplayName);
                mImageCarouselView.setShowPageNumbers(true);
                mImageCarouselView.setImageClickListener(new OnClickedIndexListener() {
                    @Override
                    public void onClick(View view, int index) {
                        try {
                            // Thumbnail taps go to the shared onIndexClickedListener with the
                            // carousel index; any error it throws is reported here, not passed to
                            // the view.
                            onIndexClickedListener(view, index);
                        }catch (Throwable t){
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }
                });
                OnMainImageChangedListener mainImageChangedListener = (position, animateToPosition) -> {
                    try {
                        //page change notification
                        if (position > -1 && animateToPosition) {
                            BaseReaderPage page = getPageForPosition(position);
                            if (page != null) {
                                updateTabs(page);
                            }
                        }

                        //Enable/Disable page skip btns
                        int visibility;
                        // When skip buttons are enabled they are visible only if there are no
                        // sections; with sections they stay INVISIBLE and keep their space. When
                        // disabled they are GONE and take no space.
                        if (mEnableSkipBtns) {
                            visibility = (mSections.size() == 0) ? View.VISIBLE : View.INVISIBLE;
                        } else {
                            visibility = View.GONE;
                        }

                        if (mJumpToStartBtn != null && mJumpToStartIv != null) {
                            final int visibilityStart;
                            // The start button is hidden on the first JUMP_TO_EDGE_PAGE_LIMIT
                            // positions, where jumping to the start gains little.
                            if (position < JUMP_TO_EDGE_PAGE_LIMIT) {
                                visibilityStart = View.INVISIBLE;
                            } else {
                                visibilityStart = visibility;
                            }
                            mJumpToStartBtn.setVisibility(visibilityStart);
                            mJumpToStartIv.setVisibility(visibilityStart);
                        }
                        if (mJumpToEndBtn != null && mJumpToEndIv != null) {
                            final int visibilityFinish;
                            // The end button mirrors this at the far end. For instance, with 10
                            // pages and a limit of 2, it follows the skip setting for positions 0
                            // to 7 and is hidden at 8 and 9.
                            if (position <= mPages.size() - 1 - JUMP_TO_EDGE_PAGE_LIMIT) {
                                visibilityFinish = visibility;
                            } else {
                                visibilityFinish = View.INVISIBLE;
                            }
                            mJumpToEndBtn.setVisibility(visibilityFinish);
                            mJumpToEndIv.setVisibility(visibilityFinish);
                        }
                    }catch (Throwable t){
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(t);
                        ReaderManager.reportError(ce);
                    }
                };

                // Popup and comic-popup flags are copied into the carousel before items arrive, so
                // loadContent's items are drawn in the matching mode.
                mImageCarouselView.setPopup(mIsPopup);
                mImageCarouselView.setIsComicPopup(mIsComicPopup);
                mImageCarouselView.setOnMainImageChangedListener(mainImageChangedListener);
                final ImageOptions imageOptions = new ImageOptions();
                imageOptions.placeholderResource = R.drawable.pagebrowser_placeholder;
                imageOptions.fallbackResource = R.drawable.pagebrowser_fallback;
                imageOptions.errorResource = R.drawable.pagebrowser_fallback;
                // Zipped content tells the image loader to look for an already downloaded copy
                // before fetching the URL.
                imageOptions.checkForDownloaded = mIsZipped;
                // Resource IDs and drawables from the image manager are both set, so the loader
                // has a fallback whichever kind it uses.
                imageOptions.placeholder = ReaderManagerInstance.getInstance().getImageManager().getPlaceHolderDrawable();
                imageOptions.fallback = ReaderManagerInstance.getInstance().getImageManager().getFallbackDrawable();
                imageOptions.error = ReaderManagerInstance.getInstance().getImageManager().getErrorDrawable();
                imageOptions.errorScaleType = ImageView.ScaleType.FIT_CENTER;
                imageOptions.placeholderScaleType = ImageView.ScaleType.FIT_CENTER;
                // Loaded thumbnails use MATRIX scaling, while placeholders and error images are
                // centred with FIT_CENTER.
                imageOptions.loadedScaleType = ImageView.ScaleType.MATRIX;
                mImageCarouselView.setImageOptions(imageOptions);
            }

            if (mSectionTabs != null) {
                // mTabs is created only when section tabs exist; loadContent writes page-to-tab
                // entries into it for every page inside a section.
                mTabs = new SparseIntArray();
                mSectionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        try {
                            // Reselecting the current tab runs the same handler as selecting a new
                            // one, so tapping the active section again still acts on it.
                            onSectionTabSelected(tab);
                        }catch (Throwable t){
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        try {
                            onSectionTabSelected(tab);
                        }catch (Throwable t){
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        try {
                            // Only the visual state is reset on unselect; navigation is driven by
                            // the selected handler.
                            setTabAppearance(tab, false);
                        }catch (Throwable t){
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(t);
                            ReaderManager.reportError(ce);
                        }
                    }
                });
            }

            if (mTitleTV != null) {
                PSLanguageTranslations translations = PSLanguageTranslations.getInstance();

                // Page-mode labels are resolved first from resources and then replaced by
                // translations when those are valid strings.
                String title = getResources().getString(R.string.page_browser);
                String start = getResources().getString(R.string.pageBrowser_jumpToStart_page);
                String end = getResources().getString(R.string.pageBrowser_jumpToEnd_page);
                if (translations != null) {
                    if (PSUtils.isValidString(translations.frontPage)) {
                        start = translations.frontPage;
                    }
                    if (PSUtils.isValidString(translations.backPage)) {
                        end = translations.backPage;
                    }
                }

                // Popup mode overrides all three labels with article wording, so any page-mode
                // translation chosen above is discarded.
                if (mIsPopup) {
                    title = getResources().getString(R.string.article_browser);
                    start = getResources().getString(R.string.pageBrowser_jumpToStart_article);
                    end = getResources().getString(R.string.pageBrowser_jumpToEnd_article);
                    if (translations != null) {
                        if (PSUtils.isValidString(translations.firstArticle)) {
                            start = translations.firstArticle;
                        }
                        if (PSUtils.isValidString(translations.lastArticle)) {
                            end = translations.lastArticle;
                        }
                    }
                }

                mTitleTV.setText(title);
                // The jump buttons are labelled only in this branch, when the title view exists.
                mJumpToStartBtn.setText(start);
                mJumpToEndBtn.setText(end);
            }
        }catch (Throwable t){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void loadContent(){
        try {
            // The whole build runs on the UI thread because it creates tabs and changes views. The
            // outer catch covers only the submission itself.
            PSThreadManager.getInstance().submitOnUiThread(() -> {
                try {
                    if (mPages != null && mImageCarouselView != null) {
                        final IEndpointManager endpointManager = ReaderManagerInstance.getInstance().getEndpointManager();
                        final int pageCount = mPages.size();
                        final List<PageBrowserPage> carouselItems = new ArrayList<>(pageCount);
                        final List<ReaderSection> sections = new ArrayList<ReaderSection>();

                        // A secondary font is applied only when one is set; otherwise tabs keep
                        // the TabLayout's own styling.
                        final boolean applyCustomFont = mSecondaryFont != null;

                        if (mSections != null && mSections.size() > 0) {
                            // Keying sections by start page sorts them in ascending start order,
                            // since SparseArray keeps keys sorted. Two sections with the same
                            // start page collapse into the one that comes later in mSections.
                            SparseArray<ReaderSection> unorderedSections = new SparseArray<>();

                            for (ReaderSection section : mSections) {
                                unorderedSections.put(section.startPage, section);
                            }
                            final int sectionsCount = unorderedSections.size();



                            // mSections is rebuilt in sorted order and tabs are added in the same
                            // loop. This keeps tab position equal to the index in mSections, which
                            // the mTabs values rely on.
                            mSections.clear();

                            for (int i = 0; i < sectionsCount; i++) {
                                final ReaderSection section = unorderedSections.get(unorderedSections.keyAt(i));
                                mSections.add(section);
                                TabLayout.Tab t = mSectionTabs.newTab();
                                t.setText(section.name);

                                // A tab's text lives in a TextView child of its view, so each
                                // direct TextView child is recoloured black and given the
                                // secondary font.
                                if (applyCustomFont && t.view instanceof ViewGroup) {
                                    final ViewGroup vg = t.view;
                                    final int tabChildCount = vg.getChildCount();
                                    for (int j = 0; j < tabChildCount; j++) {
                                        final View innerView = vg.getChildAt(j);
                                        if (innerView instanceof TextView) {
                                            final TextView tv = (TextView) innerView;
                                            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.black));
                                            tv.setTypeface(mSecondaryFont);
                                        }
                                    }
                                }

                                mSectionTabs.addTab(t);
                                // Inserting at index 0 leaves sections in descending start-page
                                // order. The first match in the page loop below is then the
                                // section containing that page.
                                sections.add(0, section);
                            }
                        }

                        BaseReaderPage startPage = null;

                        if (mUseSectionPageNumbering) {
                            // A fresh map is made on each load, so old named-section groups do not
                            // carry over; with numbering off, the map is left as it was.
                            mNamedSections = new HashMap<>();
                        }
                        // sectionIndex is declared outside the page loop and is never reset. A
                        // page that matches no section reuses the previous page's index, and only
                        // pages before any match stay unmapped.
                        int sectionIndex = -1;
                        for (int i = 0; i < pageCount; i++) {
                            BaseReaderPage page = mPages.get(i);
                            final PageBrowserPage pageBrowserPage = new PageBrowserPage();
                            String thumbUrl = null;

                            // Finds the page whose number equals mStartPage, so tabs and the label
                            // can be set for it after the carousel is filled.
                            if (page.getPageNum() == mStartPage) {
                                startPage = page;
                            }

                            if (page instanceof ReaderPage) {
                                thumbUrl = ((ReaderPage)page).getThumbnailUrl();
                            }


                            // Without a thumbnail URL, one is built from the endpoint manager.
                            // Popups use the page ID and other content uses the iOS page ID,
                            // together with the collection's last-modified value.
                            if (TextUtils.isEmpty(thumbUrl)) {
                                if (mIsPopup) {
                                    thumbUrl = endpointManager.getPageJpgEndpoint(page.getPageId(), page.isEncrypted(), mPageCollection.getLastModified()).toString();
                                } else {
                                    thumbUrl = endpointManager.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted(), mPageCollection.getLastModified()).toString();
                                }
                            }

                            String pageName = page.getName();
                            // Names are copied only for popup pages with a non-empty name; other
                            // items keep the PageBrowserPage default.
                            if (mIsPopup) {
                                if (!TextUtils.isEmpty(pageName)) {
                                    pageBrowserPage.name = pageName;
                                }
                            }

                            if (mUsePageDisplayName) {
                                pageBrowserPage.displayName = page.getDisplayName();
                            }

                            pageBrowserPage.url = thumbUrl;
                            pageBrowserPage.isEncrypted = page.isEncrypted();
                            pageBrowserPage.number = page.getPageNum();
                            pageBrowserPage.lastModified = page.getLastModified();

                            // Popup pages get a one-based story index string; other pages get
                            // null.
                            pageBrowserPage.storyProgressIndex = getStoryProgressIndex(mPages.get(i));
                            carouselItems.add(pageBrowserPage);

                            final int pageNumber = page.getPageNum();

                            //TAB
                            for (ReaderSection section : sections) {
                                // With sections ordered by descending start page, the first match
                                // is the one containing the page. For example, with starts 12, 5
                                // and 1, page 7 fails 12 and matches 5, giving the tab index of
                                // the section starting at page 5.
                                if (pageNumber >= section.startPage) {
                                    sectionIndex = mSections.indexOf(section);
                                    break;
                                }
                            }
                            if (sectionIndex > -1) {
                                // Keyed by page number, not carousel position, so updateTabs can
                                // look a page up by its number.
                                mTabs.put(page.getPageNum(), sectionIndex);
                            }

                            //Named sections
                            if (mUseSectionPageNumbering) {
                                // Every token VALID_PATTERN finds in the display name that is not
                                // all digits is a section name. The page is added to that name's
                                // group, and getPageLabel later uses the group's size as the
                                // total.
                                final Matcher matchString = VALID_PATTERN.matcher(page.getDisplayName());
                                while (matchString.find()) {
                                    if (!TextUtils.isDigitsOnly(matchString.group())) {
                                        ArrayList<BaseReaderPage> namedSectionPages = mNamedSections.get(matchString.group());
                                        if (namedSectionPages == null) {
                                            namedSectionPages = new ArrayList<>();
                                        }
                                        namedSectionPages.add(page);
                                        // Trims the list's spare capacity after each add, so each
                                        // group holds only as much room as its pages need.
                                        namedSectionPages.trimToSize();
                                        mNamedSections.put(matchString.group(), namedSectionPages);
                                    }
                                }
                            }
                        }

                        // mStartPage is one-based while carousel positions are zero-based, so page
                        // 1 is position 0. The current page is set before the items arrive.
                        mImageCarouselView.setCurrentPage(mStartPage -1);
                        mImageCarouselView.setItems(carouselItems);
                        mRootView.setVisibility(View.VISIBLE);

                        // Scrolls without animation and only when a start page was given. Because
                        // animateToPosition is false, the change listener skips its tab update;
                        // the task below does that instead.
                        if (mStartPage > 0) {
                            mImageCarouselView.scrollToSelectedChild(mStartPage -1, false);
                        }

                        if (startPage != null && mSections != null) {
                            {
                                final BaseReaderPage finalStartPage = startPage;
                                // Tabs and page label are set in their own UI-thread task, after
                                // the carousel has its items, and only when a page matched
                                // mStartPage.
                                PSThreadManager.getInstance().submitOnUiThread(() -> {
                                    try {
                                        updateTabs(finalStartPage);
                                        // The total passed is the full page count; getPageLabel
                                        // may swap it for a section or story total.
                                        updatePageNumber(getPageLabel(finalStartPage, mPages.size()));
                                    }catch (Throwable t){
                                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                        ce.setInternalException(t);
                                        ReaderManager.reportError(ce);
                                    }
                                });
                            }
                        }
                    }
                }catch (Throwable t){
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                    ce.setInternalException(t);
                    ReaderManager.reportError(ce);
                }
            });
        }catch (Throwable t){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }


    @Override
    public int getLayout() {
        // The layout supplies the views the setup and load steps look up, such as the carousel,
        // tabs, title and buttons.
        return R.layout.ps_comic_pagebrowser_fragment;
    }


    /**
     * Gets appropriated string for page label
     *
     * @param page          Page to display
     * @param totalPageNo   Total number of pages to use inside label
     * @return String
     */
    @Override
    protected String getPageLabel(BaseReaderPage page, int totalPageNo) {
        // Formats are picked in increasing priority: edition by default, then article for popups,
        // then comic when mIsComicPopup is also set.
        String format = getResources().getString(R.string.reader_edition_format_pagenumberlabel);
        String pageNumberText = null;
        String totalPageText = null;

        try{
            if(mIsPopup){
                format = getResources().getString(R.string.reader_article_format_pagenumberlabel);
            }
            if(mIsComicPopup){
                format = getResources().getString(R.string.reader_comic_format_pagenumberlabel);
            }

            // The number shown is the display name when display names are used, otherwise the
            // numeric page number.
            if (mUsePageDisplayName){
                pageNumberText = page.getDisplayName();
            }else{
                pageNumberText = Integer.toString(page.getPageNum());
            }
            totalPageText = Integer.toString(totalPageNo);

            // With section numbering, the total becomes the size of the page's first non-digit
            // token group. For example, if five pages share that token, this gives 5 instead of
            // the whole count.
            if (mUseSectionPageNumbering) {
                if (mNamedSections != null) {
                    //Get section from page
                    final Matcher matchString = VALID_PATTERN.matcher(page.getDisplayName());
                    while (matchString.find()) {
                        if (!TextUtils.isDigitsOnly(matchString.group())) {
                            ArrayList<BaseReaderPage> namedSectionPages = mNamedSections.get(matchString.group());
                            if (namedSectionPages != null) {
                                totalPageText = Integer.toString(namedSectionPages.size());
                            }
                            // Only the first non-digit token is used, even when the group is
                            // missing from the map.
                            break;
                        }
                    }
                }
            }

            // Popup pages override both parts with story indices, which are zero-based. For
            // example, progress index 2 and end index 9 give 3 and 10.
            if (page instanceof PopupPage) {
                PopupPage storyPage = (PopupPage) page;
                pageNumberText = Integer.toString(storyPage.getStoryProgressIndex() + 1);
                totalPageText = Integer.toString(storyPage.getStoryEndIndex() + 1);
            }

            PSLanguageTranslations translation = PSLanguageTranslations.getInstance();
            if(translation != null) {
                // Words in the format are swapped for translations only when both the noun and
                // "of" are valid strings. String.replace changes every occurrence of "of" in the
                // format, not just the first.
                if(mIsPopup) {
                    if (PSUtils.isValidString(translation.article) && PSUtils.isValidString(translation.of)) {
                        format = format.replace("Article", translation.article);
                        format = format.replace("of", translation.of);
                    }
                }else{
                    if (PSUtils.isValidString(translation.page) && PSUtils.isValidString(translation.of)) {
                        format = format.replace("Page", translation.page);
                        format = format.replace("of", translation.of);
                    }
                }
                // The comic check runs after the popup or page branch, so a comic popup can have
                // both the article and the panel words replaced.
                if(mIsComicPopup){
                    if (PSUtils.isValidString(translation.pannel) && PSUtils.isValidString(translation.of)) {
                        format = format.replace("Pannel", translation.pannel);
                        format = format.replace("of", translation.of);
                    }
                }
            }
        }catch (Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        // The final substitution is outside the try, so after a reported error it still runs with
        // the values set before the failure.
        return format.replace("{PAGENUM}", pageNumberText).replace("{TOTALNUM}", totalPageText);
    }

    /**
     * Gets story progress index
     * @param page PopUp page
     * @return Story index string
     */
    private String getStoryProgressIndex(BaseReaderPage page) {
        // Returns the one-based story progress as text for PopupPage instances and null for any
        // other page type, which the carousel item stores as is.
        try {
            String data = null;
            if (page instanceof PopupPage) {
                PopupPage storyPage = (PopupPage) page;
                data = Integer.toString(storyPage.getStoryProgressIndex() + 1);
            }
            return data;
        }catch (Throwable t) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        return null;
    }




}
