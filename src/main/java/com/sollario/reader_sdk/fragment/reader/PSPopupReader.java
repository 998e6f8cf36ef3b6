/*
 * Shows an edition's popup (article) pages in a paging reader built on PSReader, and keeps the
 * reader's position, text size and speech in step with the page on screen. loadAdapter wraps the
 * page groups in a PSPopupsAdapter. Each page change stores the visible popup's parent page number
 * so the reader can reopen there. Speech and font-resize actions are handled here and sent to a
 * CustomTTSTalker or to the popup fragments the pager already holds; other actions go to the
 * parent class. The page browser opens in a comic or a standard form, picked from the first page's
 * comic flag. Most methods catch any Throwable and report it as a ContentException through
 * ReaderManager.reportError.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.popups.PSPopupsAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.db.Converters;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSComicPageBrowserFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;
import com.sollario.reader_sdk.widget.CustomTTSTalker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSPopupReader extends PSReader<ReaderEdition> {

    /**
     * Used as the source of every ContentException and Action this class creates.
     */
    private static final String TAG = "PS_" + PSPopupReader.class.getSimpleName();

    /**
     * Created in setupComponents and may stay null if that fails, so each use below checks it for
     * null first.
     */
    private CustomTTSTalker customTTSTalker;

    public PSPopupReader() {
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        // A talker that fails to build only prints its error, so the reader still loads and works
        // without speech.
        try {
            customTTSTalker = new CustomTTSTalker(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadAdapter() {
        try {
            // Leaves mPagesAdapter as it was when the fragment can't be used yet.
            if (!usable()) {
                return;
            }

            // The callback is set right after creating the adapter, so page events reach this
            // reader from the first page the adapter builds.
            mPagesAdapter = new PSPopupsAdapter(getChildFragmentManager(), mPageGroups);
            mPagesAdapter.setPageCallback(mPageCallback);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void onPageChanged(int pageIndex, boolean isMovingTopage) {
        super.onPageChanged(pageIndex, isMovingTopage);

        try {
            // This represents the page main content
            // to save in order to open the reader on that page at next open
            Fragment fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem());
            // Only popup fragments count; any other fragment at this position saves nothing.
            // Errors here are only printed, not reported.
            if (fragment instanceof PopupPageFragment) {
                PopupPage page = ((PopupPageFragment) fragment).getPopupPage();
                if (page != null) {
                    // Stores the page the popup belongs to, not the popup's own pager position, so
                    // a reopen jumps by edition page number.
                    ReaderPreferences.addInternalPref(super.getPostLoadPageJumpNumKey(), page.getParentPage());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public PSConfigGenericReader getConfig() {
        try {
            // On failure the error is reported and null comes back, so callers must handle a
            // missing config.
            return ReaderManagerInstance.getInstance().getConfigManager().getArticles();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
            return null;
        }
    }

    @Override
    public PSConfigFloatingMenu getConfigFloatingMenu() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getArticlesFloatingMenu();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
            return null;
        }
    }

    @Override
    public PageGroups getPageGroups() {
        try {
            // With a collection present its articles are returned even when they are null; the
            // parent's groups are used only when there is no collection or the call throws.
            if (null != mPageCollection)
                return mPageCollection.getArticles();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return super.getPageGroups();
    }

    @Override
    public int getPageCount() {
        try {
            // The article count is used when content exists and the articles are not null;
            // otherwise, or on error, the parent's count is returned.
            if (hasContent()) {
                PageGroups articles = getPageCollection().getArticles();
                if (articles != null) {
                    return articles.size();
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return super.getPageCount();
    }

    @Override
    public void showPageBrowser(@IdRes final int holderId) {
        try {
            // No page groups means no browser opens and no visibility action is sent.
            PageGroups articles = getPageGroups();
            if (articles == null) {
                return;
            }

            ArrayList<String> pageStrings = new ArrayList<>();

            // Copies of the edition's sections, so renumbering them for the browser below leaves
            // the edition's own start pages and targets as they are.
            List<ReaderSection> sections = Converters.fromStringToReaderSectionList(Converters.fromReaderSectionListToString(getPageCollection().getSections()));

            List<BaseReaderPage> pageList = articles.getPageList();
            boolean hasComicContent = false;
            // The comic check looks only at the first page; an empty list or a first page that is
            // not a PopupPage gives the standard browser.
            if(pageList.size() > 0) {
                BaseReaderPage firstPage = pageList.get(0);
                if(firstPage instanceof PopupPage) {
                    hasComicContent = ((PopupPage) firstPage).isHasComicContent();
                }
            }

            if(hasComicContent) {
                showComicPageBrowser(holderId);
            } else {

                boolean isPopup = false;

                int numPopupSectionFound = 0;

                // Every page id is collected in pager order. For popup pages, the edition section
                // whose target equals the parent page is renumbered to the popup's page number.
                // Example: sections with targets "2" and "6", and popups with parent pages 2, 2, 6
                // and page numbers 1, 2, 3. The first popup turns target "2" into "1" (count 1).
                // The second finds no "2" left. The third turns "6" into "3" (count 2).
                for (BaseReaderPage page : pageList) {
                    pageStrings.add(page.getId());
                    if (page.getPageType().equals("popup")) {
                        isPopup = true;
                        //Update sections with actual page num
                        if (page.getParentPage() > numPopupSectionFound) {
                            for (int x = 0; x < sections.size(); x++) {
                                if (sections.get(x).target.equals(Integer.toString(page.getParentPage()))) {
                                    sections.get(x).startPage = page.getPageNum();
                                    sections.get(x).target = Integer.toString(page.getPageNum());
                                    numPopupSectionFound++;
                                    break;
                                }
                            }
                        }
                    }
                }

                Bundle args = new Bundle();
                args.putBoolean("arg_manual_load", true);
                PSPageBrowserFragment browserFragment = new PSPageBrowserFragment();
                browserFragment.setArguments(args);

                // The group at the reader's current index is what the browser marks as current.
                browserFragment.setCurrentPageGroup(articles.get(getCurrentPageIndex()));
                browserFragment.setPageStrings(pageStrings);
                browserFragment.setIsPopup(isPopup);
                //Enable skip buttons
                browserFragment.setEnableSkipBtns(true);
                browserFragment.setPageCollection(mPageCollection);
                // Only the list is new. The ReaderSection objects are the copies made above.
                ArrayList<ReaderSection> clonedSections = new ArrayList<ReaderSection>(sections.size());
                clonedSections.addAll(sections);
                browserFragment.setSections(clonedSections);

                // An earlier browser in the holder is removed and its back-stack entry popped at
                // once, so opening the browser again replaces it instead of stacking a second
                // copy.
                FragmentManager fragmentManager = getParentFragmentManager();
                Fragment existingPageBrowserFrag = fragmentManager.findFragmentById(holderId);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (existingPageBrowserFrag != null) {
                    transaction.remove(existingPageBrowserFrag).commit();
                    fragmentManager.popBackStackImmediate();
                }
                // The new browser fades in and is added to the back stack, so Back closes it with
                // a fade.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(holderId, browserFragment).addToBackStack(null).commit();

                //Notify page browser now open
                Action action = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
                // Listeners learn the browser is now visible; this path sends only the visibility
                // parameter.
                action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    private void showComicPageBrowser(@IdRes final int holderId) {
        try {
            PageGroups articles = getPageGroups();
            if (articles == null) {
                return;
            }
            ArrayList<String> pageStrings = new ArrayList<>();
            // The sections here are built fresh from the popup pages, not copied from the edition.
            List<ReaderSection> sections;

            sections = new ArrayList<>();

            boolean isPopup = false;

            List<BaseReaderPage> pageList = articles.getPageList();
            for (BaseReaderPage page : pageList) {
                // Pages that are not PopupPage are skipped completely, so they get neither an id
                // entry nor a section.
                if(page instanceof PopupPage) {
                    PopupPage popupPage = (PopupPage) page;
                    pageStrings.add(popupPage.getId());
                    if (popupPage.getPageType().equals("popup")) {
                        isPopup = true;
                        ReaderSection section = new ReaderSection();
                        //Image index starts at 0, section page numbers start at 1
                        section.startPage = popupPage.getTotalStartIndex() + 1;
                        // Target and start page share the same 1-based number. Example: a popup
                        // whose images start at total index 12 gives startPage 13 and target "13".
                        section.target = Integer.toString(popupPage.getTotalStartIndex() + 1);
                        // Each popup-type page becomes its own section, named with the page's
                        // display name.
                        section.id = popupPage.getId();
                        section.name = popupPage.getDisplayName();
                        sections.add(section);
                    }
                }
            }

            Bundle args = new Bundle();
            args.putBoolean("arg_manual_load", true);
            PSComicPageBrowserFragment browserFragment = new PSComicPageBrowserFragment();
            browserFragment.setArguments(args);

            browserFragment.setCurrentPageGroup(articles.get(getCurrentPageIndex()));
            browserFragment.setPageStrings(pageStrings);
            browserFragment.setIsPopup(isPopup);
            // Marks the browser as a comic popup browser, on top of the popup flag set above.
            browserFragment.setIsComicPopup(true);
            //Enable skip buttons
            browserFragment.setEnableSkipBtns(true);
            browserFragment.setPageCollection(mPageCollection);
            ArrayList<ReaderSection> clonedSections = new ArrayList<ReaderSection>(sections.size());
            clonedSections.addAll(sections);
            browserFragment.setSections(clonedSections);

            FragmentManager fragmentManager = getParentFragmentManager();
            Fragment existingPageBrowserFrag = fragmentManager.findFragmentById(holderId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (existingPageBrowserFrag != null) {
                transaction.remove(existingPageBrowserFrag).commit();
                fragmentManager.popBackStackImmediate();
            }
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(holderId, browserFragment).addToBackStack(null).commit();

            //Notify page browser now open
            Action action = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
            action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
            // Unlike the standard browser, this notification also carries the reader's default
            // parameters.
            addDefaultParams(action);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void doSharePage(final BaseReaderPage page) {
        try {
            if (!usable()) {
                return;
            }

            // Shares whatever popup fragment the pager shows now; any other fragment type, or
            // none, leaves the call with no effect.
            Fragment fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem());
            if (fragment instanceof PopupPageFragment) {
                PopupPageFragment popupPageFragment = (PopupPageFragment) fragment;
                popupPageFragment.sharePage();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /*
    FLOATING MENU/ACTION BUTTON ACTION HANDLERS
     */

    @Override
    public boolean handleAction(Action action) {
        // A null action goes straight to the parent's handler.
        if (action != null) {
            try {
                Action.ActionName name = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                boolean hasParams = params != null;
                PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
                if (hasParams && params.get(Action.ActionParam.STATE) instanceof PSConfigItemState.ITEM_STATE) {
                    state = (PSConfigItemState.ITEM_STATE) params.get(Action.ActionParam.STATE);
                }
                // Speech and font-resize actions are consumed here and return true; any other
                // name, or an error before a case returns, falls through to the parent's handler.
                switch (name) {
                    case TTS_SPEAK:
                    case TTS_STOP:
                        onTTSAction(action.getName(), params);
                        return true;
                    case FONT_RESIZE:
                        adjustFontTextSize(name, params);
                        return true;
                }
            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
        return super.handleAction(action);
    }

    /**
     * With no parameters the size steps to the next value instead of being set.
     */
    public void adjustFontTextSize() {
        try {
            adjustFontTextSize(Action.ActionName.FONT_RESIZE, null);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void adjustFontTextSize(Action.ActionName name, HashMap<Action.ActionParam, Object> params) {
        try {
            if (!usable()) {
                return;
            }

            Context context = getContext();
            // The same file and key are read back when stepping the size.
            SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Only an Integer FONT_SIZE counts as an explicit size; a missing, non-Integer or -1
            // value all lead to stepping.
            Object fontSize = params != null ? params.get(Action.ActionParam.FONT_SIZE) : null;
            int newSize = -1;
            if (fontSize instanceof Integer) {
                newSize = (int) fontSize;
            }

            if (newSize != -1) {
                // commit writes synchronously, so the value is stored before the fragments below
                // are refreshed.
                editor.putInt("popupfontsize", newSize).commit();
            } else {
                // Stepping starts from 100 when nothing is stored yet, so the first step stores
                // 120.
                int fontTextSize = prefs.getInt("popupfontsize", 100);

                // The += changes the local value before the check. Example: 100 gives 120, then
                // 140, then 160; from 160 the sum 180 is over the limit, so the size wraps back to
                // 100.
                if ((fontTextSize += 20) <= 160) {
                    editor.putInt("popupfontsize", fontTextSize).commit();
                } else {
                    editor.putInt("popupfontsize", 100).commit();
                }
            }

            // The current page and the existing fragments on either side are refreshed, so pages
            // the pager already built also show the new size.
            if (mPagesAdapter != null) {
                Fragment fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem());
                if (fragment instanceof PopupPageFragment) {
                    PopupPageFragment popupPageFrag = (PopupPageFragment) fragment;
                    popupPageFrag.adjustFontTextSize();
                }
                fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem() - 1);
                if (fragment instanceof PopupPageFragment) {
                    PopupPageFragment articlePageFrag = (PopupPageFragment) fragment;
                    articlePageFrag.adjustFontTextSize();
                }
                fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem() + 1);
                if (fragment instanceof PopupPageFragment) {
                    PopupPageFragment articlePageFrag = (PopupPageFragment) fragment;
                    articlePageFrag.adjustFontTextSize();
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    protected void onTTSAction(Action.ActionName actionName, HashMap<Action.ActionParam, Object> params) {
        try {
            // Null parameters do nothing. A missing or non-String popup id stays empty, and an
            // empty id stops both speaking and stopping.
            if (params != null) {
                Object o = params.get(Action.ActionParam.POPUP_ID);
                String id = "";
                if(o instanceof String) {
                    id = (String) o;
                }
                String speech = "";
                switch (actionName) {
                    case TTS_SPEAK:
                        // Speech needs non-empty text as well as an id; otherwise the request is
                        // dropped.
                        o = params.get(Action.ActionParam.TTS_SPEECH);
                        if(o instanceof String) {
                            speech = (String) o;
                        }
                        if (customTTSTalker != null && !TextUtils.isEmpty(speech) && !TextUtils.isEmpty(id)) {
                            customTTSTalker.speakTTS(id, speech);
                        }
                        break;
                    case TTS_STOP:
                        // A missing TTS_BOOLEAN unboxes from null and throws; that error is caught
                        // and reported below, and nothing is stopped.
                        boolean stop = (boolean) params.get(Action.ActionParam.TTS_BOOLEAN);
                        if (customTTSTalker != null && !TextUtils.isEmpty(id)) {
                            customTTSTalker.stopTTS(id, stop);
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    protected String getPostLoadPageJumpNumKey() {
        // The key is tied to one edition. Example: an edition guid "G" gives
        // "G_Article_savedPageRef".
        return mPageCollection.getEditionGuid() + "_Article_savedPageRef";
    }

    @Override
    public void onPause() {
        try {
            // Speech for whatever id the talker is currently reading stops with the false flag
            // here; onDestroy below uses true.
            if (customTTSTalker != null) {
                String id = customTTSTalker.getCurrentId();
                customTTSTalker.stopTTS(id, false);
            }
            // Set before the parent's onPause runs and even if stopping speech fails, because that
            // failure is caught first.
            mBlockReaderLoad = true;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        try {
            // The talker is stopped before the parent's onDestroy runs.
            if (customTTSTalker != null) {
                String id = customTTSTalker.getCurrentId();
                customTTSTalker.stopTTS(id, true);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        super.onDestroy();
    }

    @Override
    protected Action addSectionName(Action action, BaseReaderPage article) {
        try {
            List<ReaderSection> sectionList = mPageCollection.getSections();
            // With no section list, no SECTION_NAME parameter is added at all, but the title still
            // is.
            if(sectionList != null) {
                String sectionName = "";
                int numSections = sectionList.size();
                int startPage = 0;
                // Walks the sections from last to first and takes the first one starting at or
                // before the article's parent page, which relies on the list being in ascending
                // start-page order. Example: starts 1, 5, 9 and parent page 6 skip 9 and pick the
                // section starting at 5; parent page 0 matches none and sends an empty name.
                for (int i = (numSections - 1); i >= 0; i--) {
                    ReaderSection section = sectionList.get(i);
                    startPage = section.startPage;
                    if (article.getParentPage() >= startPage) {
                        sectionName = section.name;
                        break;
                    }
                }
                action.addParam(Action.ActionParam.SECTION_NAME, sectionName);
            }
            action.addParam(Action.ActionParam.TITLE, article.getDisplayName());
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        // The parent's version runs on the same action after the parameters above have been added.
        return super.addSectionName(action, article);
    }

    @Override
    protected PageGroups getPopups() {
        return null;
    }

    @Override
    protected void openPopupsList(BaseReaderPage article) {

    }
}
