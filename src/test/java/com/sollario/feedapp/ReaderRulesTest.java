/*
 * Robolectric tests that drive the "Reader" method channel through the Dart helper and check what
 * the native reader does with the options it is sent. Most tests boot through Readers.start, which
 * starts the content server and sends setApiKey, then download "times-0501" with downloadedition
 * and open a reader with loadedition. Readers.open clears dart.calls and dart.args before it
 * builds the activity, so later call checks see only what the reader itself sent. Metering results
 * are read straight from the static state in UserMetering and MeteringSingleton.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;
import com.sollario.feedapp.activities.FlutterReaderContainerActivity;
import com.sollario.feedapp.fragments.FlutterEditionReader;
import com.sollario.feedapp.metering.MeteringSingleton;
import com.sollario.feedapp.metering.UserMetering;
import com.sollario.reader_sdk.ReaderManagerInstance;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The rules the reader channel's methods rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {
    @Test
    public void theConfigComesFromTheServerElseFromTheAppsAssets() throws Exception {
        // ContentServer.start returns the server's base URL, so appending "nowhere/" gives a path
        // under the same server where the test expects no config to be found.
        String server = ContentServer.start();
        System.setProperty("content.baseUrl", server + "nowhere/");
        try {
            // Boot.start is used instead of Readers.start so that the single setApiKey call runs
            // under the altered base URL and its reply can be checked here.
            Dart dart = Boot.start();
            assertEquals(true, Readers.await(dart.call("Reader", "setApiKey", Dart.map("api", "key-1"))));
            // A corner radius of 0 is the value the test expects from the config in the app's
            // assets, which is used when the server gives none.
            assertEquals(0, ReaderManagerInstance.getInstance().getConfigManager().getArticles().settings.bkgCornerRadius);
        } finally {
            // System properties outlive a single test, so the base URL is put back to the server
            // root even if an assertion above fails.
            System.setProperty("content.baseUrl", server);
        }
    }

    @Test
    public void theBarsTakeTheirOwnCornerRadii() throws Exception {
        Dart dart = Readers.start();
        Readers.download(dart, "times-0501");
        // The header radii come from "headerCornerRadius" and the footer radii from
        // "footerCornerRadiusStyle", so the two maps carry different values to tell them apart.
        FlutterPopupsReaderContainerActivity reader = Readers.open(dart, FlutterPopupsReaderContainerActivity.class, "editionguid", "times-0501",
                "launcharticleview", true, "toolbarTheme", "{\"toolbarColor\":\"FFFFFF\",\"bottombarIconColor\":\"333333\"}",
                "headerCornerRadius", Dart.map("topLeft", 4.0, "topRight", 4.0, "bottomLeft", 0.0, "bottomRight", 0.0),
                "footerCornerRadiusStyle", Dart.map("topLeft", 9.0, "topRight", 9.0, "bottomLeft", 0.0, "bottomRight", 0.0)).get();
        GradientDrawable header = (GradientDrawable) reader.findViewById(R.id.navigationBarView).getBackground();
        GradientDrawable footer = (GradientDrawable) reader.findViewById(R.id.relativeLayout).getBackground();
        // getCornerRadii returns eight floats, two for each corner, starting with top-left. Index
        // 0 is therefore the top-left radius: 4 from the header map and 9 from the footer map.
        assertEquals(4f, header.getCornerRadii()[0], 0);
        assertEquals(9f, footer.getCornerRadii()[0], 0);
    }

    @Test
    public void withoutMeteringMaxPagesCapsThePagesAReaderOpens() throws Exception {
        Dart dart = Readers.start();
        Readers.download(dart, "times-0501");
        // Readers.open defaults hasMetering to false, so only the "maxPages" cap of 1 limits this
        // reader.
        ActivityController<FlutterPopupsReaderContainerActivity> reader = Readers.open(dart, FlutterPopupsReaderContainerActivity.class,
                "editionguid", "times-0501", "launcharticleview", true, "maxPages", 1);
        assertEquals(1, UserMetering.maxPageCount);
        assertFalse(reader.get().isFinishing());
        // With one page allowed, moving past the first page must close the reader.
        reader.get().onNextButtonClick();
        Readers.await(() -> reader.get().isFinishing());
        // Destroying the activity is what sends closeArticleReader to Dart, so the lifecycle is
        // driven to its end before waiting for that call.
        reader.pause().stop().destroy();
        Readers.await(() -> dart.calls.contains("Reader.closeArticleReader"));
        assertEquals(Dart.map("isMetering", true, "editionguid", "times-0501"), dart.last("Reader.closeArticleReader"));
        // Reaching the page cap does not count as exceeding the metering.
        assertFalse(UserMetering.hasExceded);
    }

    @Test
    public void withMeteringOnlyTheEditionsReadablePagesOpen() throws Exception {
        Dart dart = Readers.start();
        Readers.download(dart, "times-0501");
        // The metering map is keyed by edition guid. "maxPages" is 0 and "meteringEnabled" is
        // false, so only the per-edition lists can allow pages.
        ActivityController<FlutterPopupsReaderContainerActivity> reader = Readers.open(dart, FlutterPopupsReaderContainerActivity.class,
                "editionguid", "times-0501", "launcharticleview", true, "hasMetering", true, "maxPages", 0, "meteringEnabled", false,
                "metering", Dart.map("times-0501", Arrays.asList(1, 3), "comics-0501", Arrays.asList(1)));
        // Both editions' entries are stored, not just the entry for the edition being opened.
        assertEquals(2, MeteringSingleton.getInstance().getMapLength());
        assertFalse(reader.get().isFinishing());
        // The list for times-0501 holds 1 and 3, and the reader opens at page "1". Stepping on to
        // the next page leaves that list, so the reader finishes and hasExceded is set.
        reader.get().onNextButtonClick();
        Readers.await(() -> reader.get().isFinishing());
        assertTrue(UserMetering.hasExceded);
    }

    @Test
    public void theReplicaReaderFollowsItsOptions() throws Exception {
        Dart dart = Readers.start();
        // No download runs first: with "shouldAlwaysDownloadOnRead" true, the download is expected
        // to start from reading. "fitWidth" is sent as the string "True", not as a boolean.
        FlutterReaderContainerActivity reader = Readers.open(dart, FlutterReaderContainerActivity.class, "editionguid", "times-0501",
                "fixnavbars", true, "fitWidth", "True", "allowScreenshots", true, "shouldAlwaysDownloadOnRead", true,
                "toolbarTheme", "{\"toolbarColor\":\"FFFFFF\",\"toolbarIconColor\":\"000000\"}").get();
        // With "allowScreenshots" true, the FLAG_SECURE bit must be clear.
        assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // fixed bars: the pages run below the toolbar, which stays
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reader.findViewById(R.id.reader_fragment_target).getLayoutParams();
        assertEquals(R.id.navigationBarView, params.getRule(RelativeLayout.BELOW));
        // Six seconds of main-looper time pass so that any delayed hiding of the toolbar would
        // already have run.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.navigationBarView).getVisibility());
        // fit to width: single pages; the toolbar switches to double pages, the front page alone
        FlutterEditionReader pages = (FlutterEditionReader) reader.getSupportFragmentManager().findFragmentById(R.id.reader_fragment_target);
        // Fit to width shows one page per item, so the three pages give three items.
        assertEquals(3, pages.getPagesAdapter().getCount());
        ArrayList<View> button = new ArrayList<>();
        reader.findViewById(R.id.navigationBarView).findViewsWithText(button, "Switch to Double Page", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        // Double pages keep the front page alone and pair the other two, so the three pages become
        // 2 items.
        Readers.await(() -> pages.getPagesAdapter().getCount() == 2);
        // read on, the edition is downloaded
        Readers.await(() -> ((List<?>) Readers.await(dart.call("Reader", "downloads", null))).size() == 1);
    }
}
