/*
 * Getters and setters for the reader's global options, which ReaderManager exposes through
 * getConfigManager; the reader screens read them, e.g. isAllowScreenshots in
 * PSPopupContainerActivity.onCreate.
 */
package com.sollario.reader_sdk.component.config;

import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;

/**
 * The reader's global configuration: the loaded PSConfig and the options the app sets for the
 * readers it opens.
 */
public interface IConfigManager {
    void setConfig(PSConfig config);

    /**
     * Comes from the PSConfig passed to setConfig.
     */
    PSConfigGenericReader getArticles();

    PSConfigFloatingMenu getArticlesFloatingMenu();

    void setTTSLocale(String locale);

    String getTTSLocale();

    void setReaderMagazineMode(boolean magazineMode);

    boolean isReaderMagazineMode();

    void setReaderNavbarOverlayMode(boolean overlayMode);

    boolean isReaderNavbarOverlayMode();

    /**
     * The value is stored exactly as given; this interface offers no other unit or check.
     */
    void setReaderAutoHideNavBars(int delayMs);

    int getReaderAutoHideNavBars();

    /**
     * This setter and the four radius setters below have no matching getter here.
     */
    void setReaderAutoHideNavBarsOnPinchToZoom(boolean hide);

    void setReaderNavBarHeaderRadius(PSRadiusStyle radius);

    void setArticleNavBarHeaderRadius(PSRadiusStyle radius);

    void setReaderNavBarFooterRadius(PSRadiusStyle radius);

    void setArticleNavBarFooterRadius(PSRadiusStyle radius);

    void applyFlatDesign(boolean flatDesign);

    boolean isFlatDesign();

    void setHtmlDataParserSelectors(String selectors);

    String getHtmlDataParserSelectors();

    /**
     * Read in the reader activity's onCreate before the content view is set; when false, the
     * window gets FLAG_SECURE.
     */
    void setAllowScreenshots(boolean allow);

    boolean isAllowScreenshots();

    void setPageBrowserBackgroundColor(int color);

    int getPageBrowserBackgroundColor();

    /**
     * Takes the labels as one JSON string.
     */
    void setReaderTranslations(String json);

    void setBroadsheet(boolean broadsheet);

    boolean isBroadsheet();

    void setDPSOnLaunch(boolean dpsOnLaunch);

    boolean isDPSOnLaunch();
}
