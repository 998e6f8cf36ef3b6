package com.sollario.reader_sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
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
        ReaderHost.await(() -> edition[0] != null, 10000);
        return edition[0];
    }

    private PSPopupReader showReader(ReaderEdition edition) {
        PSPopupReader reader = new PSPopupReader();
        reader.setPageCollection(edition);
        ReaderHost.show(reader);
        return reader;
    }

    private void notify(Action action) {
        manager.getActionManager().notify(action);
        ReaderHost.await(() -> false, 100);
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
            notify(new Action(Action.ActionName.FONT_RESIZE, "test"));
            assertEquals(step, page.getWebView().getSettings().getTextZoom());
        }
        Action explicit = new Action(Action.ActionName.FONT_RESIZE, "test");
        explicit.addParam(Action.ActionParam.FONT_SIZE, 130);
        notify(explicit);
        assertEquals(130, page.getWebView().getSettings().getTextZoom());
        assertEquals(130, page.requireContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("popupfontsize", 0));
    }

    @Test
    public void pageChangesNameTheSectionOfTheArticlesParentPage() {
        showReader(loadEdition("times-0501"));
        notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"));
        assertEquals(2, last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.PAGE_NUM));
        assertEquals("News", last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.SECTION_NAME));
        notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"));
        assertEquals("Sport", last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.SECTION_NAME));
        assertEquals(true, last(Action.ActionName.PAGE_CHANGED).getParam(Action.ActionParam.IS_LASTPAGE));
    }

    @Test
    public void pageBrowsersLabelArticlesAndComicPanelsAndTabTheirSections() {
        PSLanguageTranslations.setTranslations("{\"article\":\"Story\",\"of\":\"/\"}");
        PSPopupReader reader = showReader(loadEdition("times-0501"));
        reader.showPageBrowser(R.id.pageBrowser_container);
        ReaderHost.await(() -> false, 300);
        PSPageBrowserFragment<?> browser = (PSPageBrowserFragment<?>) reader.getParentFragmentManager().findFragmentById(R.id.pageBrowser_container);
        TextView label = browser.requireView().findViewById(R.id.pageBrowserPageNumber);
        TabLayout tabs = browser.requireView().findViewById(R.id.pageBrowserSectionTabs);
        assertEquals("Story 1 / 3", label.getText().toString());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sport", tabs.getTabAt(1).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(android.view.View.VISIBLE, last(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED).getParam(Action.ActionParam.VISIBILITY));

        ((android.view.ViewGroup) ((android.view.ViewGroup) browser.requireView().findViewById(R.id.pageBrowserCarousel)).getChildAt(0)).getChildAt(2).performClick();
        ReaderHost.await(() -> false, 300);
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
        notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"));
        reader.showPageBrowser(R.id.pageBrowser_container);
        ReaderHost.await(() -> false, 300);
        PSPageBrowserFragment<?> browser = (PSPageBrowserFragment<?>) reader.getParentFragmentManager().findFragmentById(R.id.pageBrowser_container);
        assertTrue(browser instanceof PSComicPageBrowserFragment);
        TextView label = browser.requireView().findViewById(R.id.pageBrowserPageNumber);
        assertEquals("Pannel 2 of 3", label.getText().toString());
        TabLayout tabs = browser.requireView().findViewById(R.id.pageBrowserSectionTabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("The Cat", tabs.getTabAt(0).getText());
    }
}
