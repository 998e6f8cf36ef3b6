/*
 * Shows a reader's pages as a carousel that the user can jump from. The host calls
 * setPageCollection and, when needed, setPageStrings before onCreate, where findPages chooses the
 * pages. setSections, setCurrentPageGroup and the flags must also be set before the views are set
 * up. setupViews binds the views and builds a local config, setupComponents wires the listeners,
 * and loadContent builds one carousel item per page plus the section tabs. Carousel moves and tab
 * picks keep each other in step through mTabs, and mSelectingTab stops a tab selected by code from
 * scrolling the carousel again.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.images.ImageCarouselView;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The page browser: a reader's pages (or the ones named by setPageStrings, in that order) as a
 * carousel of thumbnails with their labels, section tabs and jump-to-start/end buttons. Picking a
 * page asks the reader to go to it (GOTOPAGE) and the browser to close (TOGGLE_PAGEBROWSER);
 * closing notifies PAGEBROWSER_VISBILITY_CHANGED with GONE.
 */
public class PSPageBrowserFragment<P extends BaseReaderPage> extends BaseContentFragment implements IPageBrowserFragment, IActionListener {
    /**
     * The sender of every action this fragment notifies.
     */
    private static final String TAG = "PS_" + "PSPageBrowserFragment";
    /** Within this many pages of an end, the jump button to that end is hidden. */
    protected static final int JUMP_TO_EDGE_PAGE_LIMIT = 2;
    /** The runs of letters and of digits in a page's display name; letters name its section. */
    protected static final Pattern VALID_PATTERN = Pattern.compile("[A-Za-z]+|[0-9]+");

    /**
     * Made visible only at the end of loadContent, once the carousel has its items.
     */
    protected View mRootView;
    protected View mPageBrowserRoot;
    protected View mPageBrowserCloseIcon;
    protected View mCloseBtn;
    protected TextView mTitleTV;
    protected TextView mPageNumberTV;
    protected TextView mJumpToStartBtn;
    protected TextView mJumpToEndBtn;
    protected View mJumpToStartIv;
    protected View mJumpToEndIv;
    protected ImageCarouselView mImageCarouselView;
    protected TabLayout mSectionTabs;
    /** Page number to the index of its section's tab. */
    protected SparseIntArray mTabs;
    protected PSConfigGenericReader mConfig;
    protected Typeface mSecondaryFont;

    /**
     * Must be set before onCreate, because findPages reads it there.
     */
    protected PageCollection mPageCollection;
    /**
     * Carousel position i shows mPages.get(i). Every listener and jump button indexes this list by
     * carousel position.
     */
    protected List<P> mPages;
    /**
     * A copy that loadContent sorts by startPage, so tab position i always matches
     * mSections.get(i).
     */
    protected List<ReaderSection> mSections;
    protected HashMap<String, ArrayList<BaseReaderPage>> mNamedSections;
    /**
     * Null means the collection's pages are shown as they are.
     */
    private List<String> mPageStrings;
    /** The page number the browser opens on. */
    protected int mStartPage;
    protected boolean mIsPopup;
    protected boolean mIsComicPopup;
    protected boolean mIsZipped;
    protected boolean mEnableSkipBtns;
    /**
     * Has no setter here. It chooses between display names and page numbers in the labels and in
     * the carousel.
     */
    protected boolean mUsePageDisplayName;
    protected boolean mUseSectionPageNumbering;
    /**
     * True only while updateTabs selects a tab from code.
     */
    private boolean mSelectingTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // findPages runs first and relies on setPageCollection, and on setPageStrings if used,
        // having been called.
        mPages = findPages();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private List<P> findPages() {
        List<BaseReaderPage> pages = mPageCollection.getPages().getPageList();
        if (mPageStrings == null) {
            return (List<P>) (List<?>) pages;
        }
        // With named ids, the articles are searched too, so an id may name a page or an article.
        pages.addAll(mPageCollection.getArticles().getPageList());
        List<P> named = new ArrayList<>();
        // The order follows mPageStrings. An id found nowhere is skipped, and a repeated id adds
        // its page again. The break makes the first page with a matching id win.
        for (String id : mPageStrings) {
            for (BaseReaderPage page : pages) {
                if (id.equals(page.getId())) {
                    named.add((P) page);
                    break;
                }
            }
        }
        return named;
    }

    @Override
    public int getLayout() {
        return R.layout.ps_pagebrowser_fragment;
    }

    @Override
    public void setupViews(View baseView) {
        super.setupViews(baseView);
        mRootView = baseView;
        mPageBrowserRoot = baseView.findViewById(R.id.pageBrowserRoot);
        mPageBrowserCloseIcon = baseView.findViewById(R.id.pageBrowserCloseIcon);
        mCloseBtn = baseView.findViewById(R.id.pageBrowserCloseBtn);
        mTitleTV = baseView.findViewById(R.id.pageBrowserTitle);
        mPageNumberTV = baseView.findViewById(R.id.pageBrowserPageNumber);
        mJumpToStartBtn = baseView.findViewById(R.id.pageBrowserJumpToStart);
        mJumpToEndBtn = baseView.findViewById(R.id.pageBrowserJumpToEnd);
        mJumpToStartIv = baseView.findViewById(R.id.pageBrowserJumpToStartIcon);
        mJumpToEndIv = baseView.findViewById(R.id.pageBrowserJumpToEndIcon);
        mImageCarouselView = baseView.findViewById(R.id.pageBrowserCarousel);
        mSectionTabs = baseView.findViewById(R.id.pageBrowserSectionTabs);
        mJumpToStartBtn.setOnClickListener(v -> mImageCarouselView.scrollToSelectedChild(0, true));
        // Jumps to the last carousel position; the start button above jumps to position 0.
        mJumpToEndBtn.setOnClickListener(v -> mImageCarouselView.scrollToSelectedChild(mPages.size() - 1, true));
        mConfig = new PSConfigGenericReader();
        mConfig.settings = new PSConfigGenericViewSettings();
        IConfigManager configManager = ReaderManagerInstance.getInstance().getConfigManager();
        // A zero colour from the config means none is set, so the panel background resource is
        // used.
        mConfig.settings.backgroundColor = configManager.getPageBrowserBackgroundColor() != 0
                ? configManager.getPageBrowserBackgroundColor() : ContextCompat.getColor(requireContext(), R.color.ps_panel_background);
        PSConfigGenericReader articles = configManager.getArticles();
        // Only the corner radius is taken from the articles config.
        if (articles != null && articles.settings != null) {
            mConfig.settings.bkgCornerRadius = articles.settings.bkgCornerRadius;
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        mPageBrowserRoot.setBackgroundColor(mConfig.settings.backgroundColor);
        mCloseBtn.setOnClickListener(v -> close());
        mPageBrowserCloseIcon.setOnClickListener(v -> close());
        mImageCarouselView.setShowPageNumbers(true);
        mImageCarouselView.setUsePageDisplayName(mUsePageDisplayName);
        mImageCarouselView.setPopup(mIsPopup);
        mImageCarouselView.setImageClickListener(this::onIndexClickedListener);
        mImageCarouselView.setOnMainImageChangedListener((position, animateToPosition) -> {
            // A position of -1 is ignored. Otherwise the tab and the label follow the centred
            // page.
            if (position > -1) {
                updateTabs(mPages.get(position));
                updatePageNumber(getPageLabel(mPages.get(position), mPages.size()));
            }
        });
        // Empty until loadContent fills it; updateTabs also handles a null map.
        mTabs = new SparseIntArray();
        mSectionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onSectionTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabAppearance(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting also scrolls, so tapping the current tab returns to the first page
                // of that section.
                onSectionTabSelected(tab);
            }
        });
        // The two jump buttons and their icons are shown or hidden together.
        int skipVisibility = mEnableSkipBtns ? View.VISIBLE : View.GONE;
        for (View skip : new View[]{mJumpToStartBtn, mJumpToStartIv, mJumpToEndBtn, mJumpToEndIv}) {
            skip.setVisibility(skipVisibility);
        }
        mTitleTV.setText(mIsPopup ? R.string.article_browser : R.string.page_browser);
        mJumpToStartBtn.setText(mIsPopup ? R.string.pageBrowser_jumpToStart_article : R.string.pageBrowser_jumpToStart_page);
        mJumpToEndBtn.setText(mIsPopup ? R.string.pageBrowser_jumpToEnd_article : R.string.pageBrowser_jumpToEnd_page);
    }

    /**
     * Fills the carousel with the pages' thumbnails (the page's own, else its page image from the
     * content server) and one tab per section in page order, then selects the start page.
     */
    @Override
    public void loadContent() {
        IEndpointManager endpointManager = ReaderManagerInstance.getInstance().getEndpointManager();
        List<PageBrowserPage> items = new ArrayList<>();
        int startIndex = 0;
        for (int i = 0; i < mPages.size(); i++) {
            P page = mPages.get(i);
            PageBrowserPage item = new PageBrowserPage();
            // Only a ReaderPage can supply its own thumbnail. Any other page, or an empty URL,
            // falls back to the content server's page image.
            item.url = page instanceof ReaderPage ? ((ReaderPage) page).getThumbnailUrl() : null;
            if (TextUtils.isEmpty(item.url)) {
                // Popup pages are addressed by getPageId and the others by getIosPid. Both use the
                // page's encryption flag and the collection's last-modified value.
                String pageId = mIsPopup ? page.getPageId() : page.getIosPid();
                item.url = endpointManager.getPageJpgEndpoint(pageId, page.isEncrypted(), mPageCollection.getLastModified()).toString();
            }
            item.name = mIsPopup ? page.getName() : null;
            item.displayName = page.getDisplayName();
            item.number = page.getPageNum();
            items.add(item);
            // There is no break, so the last page whose number equals mStartPage wins. If none
            // matches, the browser opens at position 0.
            if (page.getPageNum() == mStartPage) {
                startIndex = i;
            }
        }
        if (mSections != null) {
            // Sorting by start page makes the tab order and getSectionIndex agree.
            Collections.sort(mSections, (a, b) -> Integer.compare(a.startPage, b.startPage));
            for (ReaderSection section : mSections) {
                // Passing false adds the tab without selecting it, so building the tabs does not
                // trigger onSectionTabSelected.
                mSectionTabs.addTab(mSectionTabs.newTab().setText(section.name), false);
            }
            for (P page : mPages) {
                int tab = getSectionIndex(page.getPageNum());
                // Pages before the first section get no entry, so no tab is selected while they
                // are shown.
                if (tab > -1) {
                    mTabs.put(page.getPageNum(), tab);
                }
            }
        }
        mImageCarouselView.setCurrentPage(startIndex);
        mImageCarouselView.setItems(items);
        mRootView.setVisibility(View.VISIBLE);
        if (!mPages.isEmpty()) {
            // Skipped for an empty page list, which has no child to scroll to.
            mImageCarouselView.scrollToSelectedChild(startIndex, false);
        }
    }

    /** The index of the last section starting at or before the page, or -1. */
    protected int getSectionIndex(int pageNum) {
        int index = -1;
        // The loop runs through every section, so the last match wins; this relies on the sort in
        // loadContent. With sections starting at 1, 5 and 9, page 6 gives 1.
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.get(i).startPage <= pageNum) {
                index = i;
            }
        }
        return index;
    }

    /**
     * The label of a page: "Page 3 of 12", or "Article 3 of 12" in a popup browser, in the app's
     * words when it has set translations.
     */
    protected String getPageLabel(P page, int totalPageNo) {
        // The format carries the {PAGENUM} and {TOTALNUM} placeholders that are filled in below.
        String format = getResources().getString(mIsPopup ? R.string.reader_article_format_pagenumberlabel : R.string.reader_edition_format_pagenumberlabel);
        PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
        // Translation applies only when both "of" and the page or article word are valid strings.
        // Every literal occurrence is replaced.
        if (translations != null && PSUtils.isValidString(translations.of)) {
            String word = mIsPopup ? translations.article : translations.page;
            if (PSUtils.isValidString(word)) {
                format = format.replace(mIsPopup ? "Article" : "Page", word).replace("of", translations.of);
            }
        }
        // For a format like "Page {PAGENUM} of {TOTALNUM}", page 3 of 12 gives "Page 3 of 12".
        // With display names on, the page's display name replaces 3.
        String pageNumber = mUsePageDisplayName ? page.getDisplayName() : Integer.toString(page.getPageNum());
        return format.replace("{PAGENUM}", pageNumber).replace("{TOTALNUM}", Integer.toString(totalPageNo));
    }

    protected void updatePageNumber(String label) {
        mPageNumberTV.setText(label);
    }

    protected P getPageForPosition(int position) {
        // Returns null for a position outside the list instead of throwing.
        return position >= 0 && position < mPages.size() ? mPages.get(position) : null;
    }

    /** Selects the tab of the page's section without moving the carousel. */
    protected void updateTabs(BaseReaderPage page) {
        // The result is -1 when the page has no section or mTabs is not yet built; the range check
        // then skips selection.
        int tab = mTabs == null ? -1 : mTabs.get(page.getPageNum(), -1);
        if (tab > -1 && tab < mSectionTabs.getTabCount()) {
            // The flag wraps the selection so that onSectionTabSelected only updates the tab's
            // appearance and does not scroll the carousel back.
            mSelectingTab = true;
            mSectionTabs.getTabAt(tab).select();
            setTabAppearance(mSectionTabs.getTabAt(tab), true);
            mSelectingTab = false;
        }
    }

    /** Moves the carousel to the first page of the tab's section. */
    protected void onSectionTabSelected(TabLayout.Tab tab) {
        setTabAppearance(tab, true);
        // The selection came from updateTabs, so the carousel is already on this section.
        if (mSelectingTab) {
            return;
        }
        int startPage = mSections.get(tab.getPosition()).startPage;
        for (int i = 0; i < mPages.size(); i++) {
            // Scrolls to the first page at or after the section's start. If no page qualifies, the
            // carousel stays where it is.
            if (mPages.get(i).getPageNum() >= startPage) {
                mImageCarouselView.scrollToSelectedChild(i, true);
                return;
            }
        }
    }

    protected void setTabAppearance(TabLayout.Tab tab, boolean selected) {
        // Unselected tabs are dimmed to 60% opacity.
        tab.view.setAlpha(selected ? 1f : 0.6f);
    }

    /** Goes to the picked page and closes the browser. */
    protected void onIndexClickedListener(View view, int index) {
        Action action = new Action(Action.ActionName.GOTOPAGE, TAG);
        // Sends the page number, not the carousel index.
        action.addParam(Action.ActionParam.PAGE_NUM, mPages.get(index).getPageNum());
        ReaderManagerInstance.getInstance().getActionManager().notify(action);
        close();
    }

    private void close() {
        // Nothing is sent once the fragment is detached or its activity is finishing. The browser
        // is closed by whoever handles TOGGLE_PAGEBROWSER.
        if (usable()) {
            ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.TOGGLE_PAGEBROWSER, TAG));
        }
    }

    /** Reports no action handled: the comic browser, which observes, only sends actions. */
    @Override
    public boolean handleAction(Action action) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Stops observing first, then tells the other observers that the browser is gone.
        ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        Action action = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
        action.addParam(Action.ActionParam.VISIBILITY, View.GONE);
        ReaderManagerInstance.getInstance().getActionManager().notify(action);
        super.onDestroy();
    }

    /** Square corners instead of the configured radius. */
    protected boolean isFlatDesign() {
        return ReaderManagerInstance.getInstance().getConfigManager().isFlatDesign();
    }

    /** The group of the page the reader is on; the browser opens on its first page. */
    public void setCurrentPageGroup(List<BaseReaderPage> pageGroup) {
        // An empty group gives 0, so the browser opens at position 0 unless a page is numbered 0.
        mStartPage = pageGroup.isEmpty() ? 0 : pageGroup.get(0).getPageNum();
    }

    /** The ids of the pages to show, in order; without them the collection's pages are shown. */
    public void setPageStrings(List<String> pageStrings) {
        mPageStrings = pageStrings;
    }

    public void setPageCollection(PageCollection pageCollection) {
        mPageCollection = pageCollection;
        // The zip flag is taken from the collection when it is set.
        mIsZipped = pageCollection.isFromZip();
    }

    public void setSections(List<ReaderSection> sections) {
        // Copied, so the sort in loadContent does not reorder the caller's list.
        mSections = new ArrayList<>(sections);
    }

    public void setIsPopup(boolean isPopup) {
        mIsPopup = isPopup;
    }

    public void setIsComicPopup(boolean isComicPopup) {
        mIsComicPopup = isComicPopup;
    }

    public void setEnableSkipBtns(boolean enableSkipBtns) {
        mEnableSkipBtns = enableSkipBtns;
    }
}
