/*
 * Shows a page collection as groups of pages in a ViewPager and keeps the rest of the SDK in step
 * through the shared action manager. The fragment registers as an action observer in onCreate and
 * unregisters in onDestroy; in between, handleAction turns navigation, share and bookmark actions
 * into pager moves or manager calls. Loading runs through loadReader once both a collection and
 * the pager exist, whichever comes last: it snapshots the groups, has the subclass build the
 * adapter, picks the start index and notifies EDITION_LOADED. Each page selection saves the page
 * number under an edition-keyed preference that getStartIndex reads back on the next open, and
 * every notification carries the current page's number, bookmark, download and first/last flags.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.PSPagesAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A reader: a page collection's page groups in a ViewPager. It opens on the page its arguments
 * name (ARG_PAGE_ID, else ARG_PAGE_NUM), else where the edition was left. As an action observer it
 * moves to the next, previous or a given page, shares and bookmarks the current page, and
 * notifies EDITION_LOADED, PAGE_CHANGED and BOOKMARK_ADDED/REMOVED with the page's state.
 */
public abstract class PSReader<T extends PageCollection> extends Fragment implements IReader<T>, IActionListener {
    /**
     * Argument keys for the start page. A non-empty page id wins over a page number, and a page
     * number of zero or less counts as absent, since Bundle.getInt returns 0 for a missing key.
     */
    public static final String ARG_PAGE_ID = "arg_page_id";
    public static final String ARG_PAGE_NUM = "arg_page_num";
    /**
     * Sender name put on every action this reader notifies.
     */
    private static final String TAG = "PS_" + "PSReader";

    /**
     * Set through setPageCollection, possibly before the view exists; loadReader does nothing
     * while it is null.
     */
    protected T mPageCollection;
    /**
     * The groups as read at the last load. getCurrentPage, getPageNumberString and the first/last
     * flags use this snapshot, while getPageGroups reads the collection afresh on each call.
     */
    protected PageGroups mPageGroups;
    /**
     * Built by the subclass in loadAdapter; handleAction refuses every action until it exists.
     */
    protected PSPagesAdapter mPagesAdapter;
    /**
     * Found in onCreateView; its current item is the current group index, and 0 is reported while
     * it is null.
     */
    protected ViewPager mViewPager;
    /** While set (from pause to resume) the pages are not loaded again. */
    protected boolean mBlockReaderLoad;
    /** Handed to each page: a page that fails to load is reported. */
    protected LoadingCallback mPageCallback = new LoadingCallback() {
        @Override
        public void loaded(boolean loaded) {
        }

        // Only failures are acted on: each ContentException goes to ReaderManager.reportError, and
        // loaded() does nothing.
        @Override
        public void failed(ContentException e) {
            ReaderManager.reportError(e);
        }
    };

    /** Builds mPagesAdapter over mPageGroups. */
    protected abstract void loadAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so actions can reach the fragment from creation on;
        // onDestroy removes the same registration.
        ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ps_reader_fragment, container, false);
        mViewPager = view.findViewById(R.id.readerViewPager);
        // Must run after the pager is found, because setupComponents sets the pager's background.
        setupComponents();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads here when the collection was set before the view existed; otherwise
        // setPageCollection loads once the collection arrives.
        loadReader();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBlockReaderLoad = false;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the action manager stops calling this
        // fragment once it is destroyed.
        ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        super.onDestroy();
    }

    /** Sets up what the reader works with once its pager exists. */
    public void setupComponents() {
        PSConfigGenericReader config = getConfig();
        // Without a config or its settings the pager keeps the layout's background; the base
        // getConfig returns null, so only a subclass that returns a config colours it.
        if (config != null && config.settings != null) {
            mViewPager.setBackgroundColor(config.settings.backgroundColor);
        }
    }

    @Override
    public void setPageCollection(T pageCollection) {
        mPageCollection = pageCollection;
        // Before onCreateView the pager is null, so the load is left to onViewCreated.
        if (mViewPager != null) {
            loadReader();
        }
    }

    /**
     * Fills the pager, opens the start page and notifies EDITION_LOADED.
     */
    protected void loadReader() {
        // Skips while loads are blocked, when the fragment is detached or its activity is
        // finishing, or with no collection. Nothing is reset in these cases, so the pager keeps
        // whatever it showed.
        if (mBlockReaderLoad || !usable() || mPageCollection == null) {
            return;
        }
        // Taken first because loadAdapter and getStartIndex both read mPageGroups.
        mPageGroups = getPageGroups();
        loadAdapter();
        mViewPager.setAdapter(mPagesAdapter);
        // Jumps without animation. The listener is attached only afterwards, so this first jump
        // neither notifies PAGE_CHANGED nor overwrites the saved page.
        mViewPager.setCurrentItem(getStartIndex(), false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every later swipe or programmatic move lands here, and this path always passes
                // true for isMovingToPage.
                onPageChanged(position, true);
            }
        });
        // Goes out with the start page's parameters, which notifyAction adds.
        notifyAction(new Action(Action.ActionName.EDITION_LOADED, TAG));
    }

    /**
     * Picks the group to open on in three tries, each used only while index is still below 0: the
     * group holding a page with the ARG_PAGE_ID id, then the group for ARG_PAGE_NUM, then the
     * group for the number onPageChanged saved under this edition's key. For example, with no
     * arguments and a saved number of 7, the result is getIndexForPnum(7); if that is negative,
     * Math.max opens group 0.
     */
    private int getStartIndex() {
        Bundle args = getArguments();
        int index = -1;
        if (args != null && !TextUtils.isEmpty(args.getString(ARG_PAGE_ID))) {
            String pageId = args.getString(ARG_PAGE_ID);
            // The outer loop stops after the first group that holds the id, so an id found in
            // several groups resolves to the earliest one.
            for (int i = 0; i < mPageGroups.size() && index < 0; i++) {
                for (BaseReaderPage page : mPageGroups.get(i)) {
                    if (pageId.equals(page.getPageId())) {
                        index = i;
                    }
                }
            }
        }
        if (index < 0 && args != null && args.getInt(ARG_PAGE_NUM) > 0) {
            index = mPageGroups.getIndexForPnum(args.getInt(ARG_PAGE_NUM));
        }
        if (index < 0) {
            // -1 is the default when nothing was saved for this edition.
            index = mPageGroups.getIndexForPnum(ReaderPreferences.getInternalPref(getPostLoadPageJumpNumKey(), -1));
        }
        return Math.max(index, 0);
    }

    /**
     * Keeps the page to open on next time and notifies PAGE_CHANGED.
     */
    public void onPageChanged(int pageIndex, boolean isMovingToPage) {
        // Both parameters go unused. The page comes from the pager's current item, so a direct
        // call gives the same result as the listener's call.
        BaseReaderPage page = getCurrentPage();
        if (page != null) {
            // Kept under the edition's own key so the next open of the same edition starts here.
            // For a group of several pages, only its first page's number is kept.
            ReaderPreferences.addInternalPref(getPostLoadPageJumpNumKey(), page.getPageNum());
            // addSectionName is a hook for subclasses; here it returns the action unchanged.
            notifyAction(addSectionName(new Action(Action.ActionName.PAGE_CHANGED, TAG), page));
        }
    }

    /** The preference key of the page to open the edition on. */
    protected String getPostLoadPageJumpNumKey() {
        // For an edition guid of "abc" the key is "abc_savedPageRef". This dereferences
        // mPageCollection, so callers need a collection set.
        return mPageCollection.getEditionGuid() + "_savedPageRef";
    }

    /** Adds the current page's number and state to the action. */
    public Action addDefaultParams(Action action) {
        BaseReaderPage page = getCurrentPage();
        // With no current page the action passes through untouched. Each flag goes out twice, as a
        // boolean and as an ACTIVE/DEFAULT item state. With 3 groups at index 2, IS_FIRSTPAGE is
        // false and IS_LASTPAGE is true; with a single group, both are true.
        if (page != null) {
            int index = getCurrentPageIndex();
            action.addParam(Action.ActionParam.PAGE_NUM, page.getPageNum());
            action.addParam(Action.ActionParam.IS_BOOKMARKED, page.isBookmarked());
            action.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, state(page.isBookmarked()));
            action.addParam(Action.ActionParam.IS_DOWNLOADED, page.isDownloaded());
            action.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, state(page.isDownloaded()));
            action.addParam(Action.ActionParam.IS_FIRSTPAGE, index == 0);
            action.addParam(Action.ActionParam.IS_FIRSTPAGE_STATE, state(index == 0));
            action.addParam(Action.ActionParam.IS_LASTPAGE, index == mPageGroups.size() - 1);
            action.addParam(Action.ActionParam.IS_LASTPAGE_STATE, state(index == mPageGroups.size() - 1));
        }
        return action;
    }

    private static PSConfigItemState.ITEM_STATE state(boolean active) {
        return active ? PSConfigItemState.ITEM_STATE.ACTIVE : PSConfigItemState.ITEM_STATE.DEFAULT;
    }

    /** Adds the page's section to an action about it; this reader knows of none. */
    protected Action addSectionName(Action action, BaseReaderPage article) {
        return action;
    }

    private void notifyAction(Action action) {
        // Every notification from this reader passes through here, so every action carries the
        // current page's parameters; they are added to the given action object itself.
        ReaderManagerInstance.getInstance().getActionManager().notify(addDefaultParams(action));
    }

    @Override
    public boolean handleAction(Action action) {
        // Returns false while detached or before the adapter exists, as it does for names not
        // listed below.
        if (action == null || !usable() || mPagesAdapter == null) {
            return false;
        }
        switch (action.getName()) {
            case OPEN_NEXT_PAGE:
                // ViewPager clamps the target to its item range, so next on the last group, or
                // previous on the first, leaves the pager where it is.
                mViewPager.setCurrentItem(getCurrentPageIndex() + 1, true);
                return true;
            case OPEN_PREVIOUS_PAGE:
                mViewPager.setCurrentItem(getCurrentPageIndex() - 1, true);
                return true;
            case GOTOPAGE:
                Object pageNum = action.getParam(Action.ActionParam.PAGE_NUM);
                // Only an Integer PAGE_NUM that maps to an index of 0 or more moves the pager.
                // Other values leave it alone, but the action is still reported as handled.
                if (pageNum instanceof Integer && mPageGroups.getIndexForPnum((Integer) pageNum) >= 0) {
                    mViewPager.setCurrentItem(mPageGroups.getIndexForPnum((Integer) pageNum), false);
                }
                return true;
            case SHARE_PAGE:
                doSharePage(getCurrentPage());
                return true;
            case ADD_BOOKMARK:
            case REMOVE_BOOKMARK:
                // One branch serves both names; the flag is true only for ADD_BOOKMARK.
                setBookmarked(getCurrentPage(), action.getName() == Action.ActionName.ADD_BOOKMARK);
                return true;
            default:
                return false;
        }
    }

    /** Stores the bookmark; the bookmark manager notifies BOOKMARK_ADDED or BOOKMARK_REMOVED. */
    private void setBookmarked(BaseReaderPage page, boolean bookmarked) {
        // The bookmark manager takes a list, so the single page is wrapped; null is passed where
        // the test passes a completion callback.
        List<IContent> pages = Collections.singletonList(page);
        if (bookmarked) {
            ReaderManagerInstance.getInstance().getBookmarkManager().addBookmarks(pages, mPageCollection, true, null);
        } else {
            ReaderManagerInstance.getInstance().getBookmarkManager().removeBookmarks(pages, mPageCollection, true, null);
        }
    }

    /** Shares the page's link. */
    public void doSharePage(BaseReaderPage page) {
        // Reads the page's display name and URL, so a current page must exist when sharing is
        // asked for.
        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), page.getDisplayName(), page.getUrl());
    }

    /**
     * Opens the page browser on the collection's pages and sections, with the current page
     * selected, and notifies PAGEBROWSER_VISBILITY_CHANGED.
     */
    @Override
    public void showPageBrowser(@IdRes int holderId) {
        // Reads the groups from the collection rather than mPageGroups, and does nothing when
        // there are none.
        PageGroups groups = getPageGroups();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        Bundle args = new Bundle();
        // The collection, current group and sections are all handed to the browser through setters
        // before it is shown.
        args.putBoolean(BaseContentFragment.ARG_MANUAL_LOAD, true);
        PSPageBrowserFragment<BaseReaderPage> browserFragment = new PSPageBrowserFragment<>();
        browserFragment.setArguments(args);
        // The selected group is the one at the pager's index in this freshly read list.
        browserFragment.setCurrentPageGroup(groups.get(getCurrentPageIndex()));
        browserFragment.setPageCollection(mPageCollection);
        // Sections exist only on a ReaderEdition. They are copied into a new list so the browser
        // works on its own list, not the edition's.
        if (mPageCollection instanceof ReaderEdition && ((ReaderEdition) mPageCollection).getSections() != null) {
            browserFragment.setSections(new ArrayList<>(((ReaderEdition) mPageCollection).getSections()));
        }
        // Added to the back stack so back removes the browser and brings back the holder's earlier
        // content.
        getParentFragmentManager().beginTransaction().replace(holderId, browserFragment).addToBackStack(null).commit();
        Action action = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
        action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
        // FragmentTransaction.commit runs asynchronously, so listeners may get VISIBLE before the
        // browser is on screen.
        notifyAction(action);
    }

    public boolean usable() {
        // Used to stop loads and actions from running after detach or while the activity is
        // closing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean hasContent() {
        return mPageCollection != null;
    }

    public T getPageCollection() {
        return mPageCollection;
    }

    /** The groups the pager shows: the collection's pages. */
    @Override
    public PageGroups getPageGroups() {
        // Read afresh on each call, so it can differ from mPageGroups if the collection changed
        // after the last load.
        return mPageCollection == null ? null : mPageCollection.getPages();
    }

    public int getPageCount() {
        PageGroups groups = getPageGroups();
        // Counts pages, not groups; 0 with no collection.
        return groups == null ? 0 : groups.getPageCount();
    }

    @Override
    public BaseReaderPage getCurrentPage() {
        int index = getCurrentPageIndex();
        // The first page of the current group stands for the whole group. Null before a load or
        // when the index is past the end.
        return mPageGroups == null || index >= mPageGroups.size() ? null : mPageGroups.get(index).get(0);
    }

    @Override
    public int getCurrentPageIndex() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    public String getPageNumberString(int index) {
        List<String> numbers = new ArrayList<>();
        // An index out of range or no groups gives an empty list, which TextUtils.join turns into
        // "".
        if (mPageGroups != null && index >= 0 && index < mPageGroups.size()) {
            for (BaseReaderPage page : mPageGroups.get(index)) {
                numbers.add(Integer.toString(page.getPageNum()));
            }
        }
        return TextUtils.join(" & ", numbers);
    }

    @Override
    public PSPagesAdapter getPagesAdapter() {
        return mPagesAdapter;
    }

    /** The reader's own configuration; a subclass returns its section of the config. */
    public PSConfigGenericReader getConfig() {
        // Returning null makes setupComponents leave the pager's background as the layout has it.
        return null;
    }

    public PSConfigFloatingMenu getConfigFloatingMenu() {
        return null;
    }

    /** The popups shown over the pages; this reader has none. */
    protected PageGroups getPopups() {
        return null;
    }

    /** Opens the list of the popups on a page; this reader has none to list. */
    protected void openPopupsList(BaseReaderPage article) {
    }
}
