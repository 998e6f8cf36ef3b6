package com.sollario.reader_sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.sollario.feedapp.Readers;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSComicPageBrowserFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;
import com.sollario.reader_sdk.util.PSLanguageTranslations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PSPopupReaderTest {
    private ReaderManager manager;
    private final List<Action> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        manager = ReaderHost.startSdk();
        manager.getActionManager().addObserver(action -> actions.add(action));
    }

    private ReaderEdition loadEdition(String guid) {
        ReaderEdition[] edition = new ReaderEdition[1];
        manager.getContentManager().getEdition(guid, "popup", new IContentManager.IContentListener<PageCollection>() {
            @Override
            public void deliverContent(PageCollection content) {
                edition[0] = (ReaderEdition) content;
            }

            @Override
            public void failed(ContentException e) {
                throw new AssertionError(e);
            }
        });
        Readers.await(() -> edition[0] != null);
        return edition[0];
    }

    /** Shows the reader and waits for its first page. */
    private PSPopupReader showReader(ReaderEdition edition) {
        PSPopupReader reader = new PSPopupReader();
        reader.setPageCollection(edition);
        ReaderHost.show(reader);
        Readers.await(() -> reader.getPagesAdapter() != null && reader.getPagesAdapter().getExistingFragment(0) != null);
        return reader;
    }

    /** Notifies the action and waits until the condition holds. */
    private void notify(Action action, BooleanSupplier until) {
        manager.getActionManager().notify(action);
        Readers.await(until);
    }

    /** Whether the last PAGE_CHANGED names the page. */
    private boolean changedTo(int pageNum) {
        Action changed = last(Action.ActionName.PAGE_CHANGED);
        return changed != null && Integer.valueOf(pageNum).equals(changed.getParam(Action.ActionParam.PAGE_NUM));
    }

    /** The page browser shown, once its label reads as given. */
    private PSPageBrowserFragment<?> browserLabelled(PSPopupReader reader, String label) {
        Readers.await(() -> {
            Fragment browser = reader.getParentFragmentManager().findFragmentById(R.id.pageBrowser_container);
            return browser != null && browser.getView() != null
                    && label.equals(((TextView) browser.requireView().findViewById(R.id.pageBrowserPageNumber)).getText().toString());
        });
        return (PSPageBrowserFragment<?>) reader.getParentFragmentManager().findFragmentById(R.id.pageBrowser_container);
    }

    private Action last(Action.ActionName name) {
        for (int i = actions.size() - 1; i >= 0; i--) {
            if (actions.get(i).getName() == name) {
                return actions.get(i);
            }
        }
        return null;
    }

    @Test
    public void fontResizeStepsThroughTheSizesOrTakesTheOneGiven() {
        PSPopupReader reader = showReader(loadEdition("times-0501"));
        PopupPageFragment page = (PopupPageFragment) reader.getPagesAdapter().getExistingFragment(0);
        int[] steps = {120, 140, 160, 100};
        for (int step : steps) {
            notify(new Action(Action.ActionName.FONT_RESIZE, "test"), () -> page.getWebView().getSettings().getTextZoom() == step);
        }
        Action explicit = new Action(Action.ActionName.FONT_RESIZE, "test");
        explicit.addParam(Action.ActionParam.FONT_SIZE, 130);
        notify(explicit, () -> page.getWebView().getSettings().getTextZoom() == 130);
        assertEquals(130, page.requireContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("popupfontsize", 0));
    }

    @Test
    public void pageChangesNameTheSectionOfTheArticlesParentPage() {
        showReader(loadEdition("times-0501"));
        notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"), () -> changedTo(2));
        assertEquals("News", last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.SECTION_NAME));
        notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"), () -> changedTo(3));
        assertEquals("Sport", last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.SECTION_NAME));
        assertEquals(true, last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.IS_LASTPAGE));
    }

    @Test
    public void pageBrowsersLabelArticlesAndComicPanelsAndTabTheirSections() {
        PSLanguageTranslations.setTranslations("{\"article\":\"Story\",\"of\":\"/\"}");
        PSPopupReader reader = showReader(loadEdition("times-0501"));
        reader.showPageBrowser(R.id.pageBrowser_container);
        PSPageBrowserFragment<?> browser = browserLabelled(reader, "Story 1 / 3");
        TabLayout tabs = browser.requireView().findViewById(R.id.pageBrowserSectionTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sport", tabs.getTabAt(1).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(android.view.View.VISIBLE, last(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED).getParam(Action.ActionParam.VISIBILITY));

        ((android.view.ViewGroup) ((android.view.ViewGroup) browser.requireView().findViewById(R.id.pageBrowserCarousel)).getChildAt(0)).getChildAt(2).performClick();
        Readers.await(() -> last(Action.ActionName.GOTOPAGE) != null);
        assertEquals(3, last(Action.ActionName.GOTOPAGE).getParam(Action.ActionParam.PAGE_NUM));
    }

    @Test
    public void comicBrowserLabelsPanelsByTheirStoryIndexes() {
        ReaderEdition comics = new ReaderEdition();
        comics.setEditionGuid("comic");
        comics.setSections(new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            PopupPage panel = new PopupPage();
            panel.setId("panel" + i);
            panel.setPageNum(i + 1);
            panel.setPageType("popup");
            panel.setDisplayName("The Cat");
            panel.setHasComicContent(true);
            panel.setStoryProgressIndex(i);
            panel.setStoryEndIndex(2);
            comics.addContent(panel);
        }
        PSPopupReader reader = showReader(comics);
        notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"), () -> changedTo(2));
        reader.showPageBrowser(R.id.pageBrowser_container);
        PSPageBrowserFragment<?> browser = browserLabelled(reader, "Pannel 2 of 3");
        assertTrue(browser instanceof PSComicPageBrowserFragment);
        TabLayout tabs = browser.requireView().findViewById(R.id.pageBrowserSectionTabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("The Cat", tabs.getTabAt(0).getText());
    }
}
