/*
 * Stores the reader options in plain fields with no locking, one field per option. Every field
 * starts at its Java default (null, false or 0) until a setter runs, so screenshots, for example,
 * start disallowed. ReaderManager holds one instance for its whole life, so the values last as
 * long as the manager does.
 */
package com.sollario.reader_sdk.component.config;

import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.util.PSLanguageTranslations;

/**
 * Keeps the reader configuration and the reader options last set by the app.
 */
public class PSConfigManager implements IConfigManager {
    /**
     * Null until setConfig runs; both article getters then return null rather than throwing.
     */
    private PSConfig mConfig;
    private String mTTSLocale;
    private boolean mMagazineMode;
    private boolean mNavbarOverlayMode;
    /**
     * Stored as passed; 0 and negative values are not checked here.
     */
    private int mAutoHideNavBarsMs;
    /**
     * Written by its setter but not read anywhere in this class; the same is true of the four
     * radius fields below.
     */
    private boolean mAutoHideNavBarsOnPinchToZoom;
    private PSRadiusStyle mReaderHeaderRadius;
    private PSRadiusStyle mArticleHeaderRadius;
    private PSRadiusStyle mReaderFooterRadius;
    private PSRadiusStyle mArticleFooterRadius;
    private boolean mFlatDesign;
    private String mHtmlDataParserSelectors;
    /**
     * False until setAllowScreenshots(true), so the reader window is secure by default.
     */
    private boolean mAllowScreenshots;
    /**
     * A packed int color, 0 until set.
     */
    private int mPageBrowserBackgroundColor;
    private boolean mBroadsheet;
    private boolean mDPSOnLaunch;

    @Override
    public void setConfig(PSConfig config) {
        mConfig = config;
    }

    @Override
    public PSConfigGenericReader getArticles() {
        // mConfig is null before setConfig and is checked on each call, since the config may be
        // replaced at any time.
        return mConfig == null ? null : mConfig.articles;
    }

    @Override
    public PSConfigFloatingMenu getArticlesFloatingMenu() {
        return mConfig == null ? null : mConfig.articlesFloatingMenu;
    }

    @Override
    public void setTTSLocale(String locale) {
        mTTSLocale = locale;
    }

    @Override
    public String getTTSLocale() {
        return mTTSLocale;
    }

    @Override
    public void setReaderMagazineMode(boolean magazineMode) {
        mMagazineMode = magazineMode;
    }

    @Override
    public boolean isReaderMagazineMode() {
        return mMagazineMode;
    }

    @Override
    public void setReaderNavbarOverlayMode(boolean overlayMode) {
        mNavbarOverlayMode = overlayMode;
    }

    @Override
    public boolean isReaderNavbarOverlayMode() {
        return mNavbarOverlayMode;
    }

    @Override
    public void setReaderAutoHideNavBars(int delayMs) {
        mAutoHideNavBarsMs = delayMs;
    }

    @Override
    public int getReaderAutoHideNavBars() {
        return mAutoHideNavBarsMs;
    }

    @Override
    public void setReaderAutoHideNavBarsOnPinchToZoom(boolean hide) {
        mAutoHideNavBarsOnPinchToZoom = hide;
    }

    @Override
    public void setReaderNavBarHeaderRadius(PSRadiusStyle radius) {
        mReaderHeaderRadius = radius;
    }

    @Override
    public void setArticleNavBarHeaderRadius(PSRadiusStyle radius) {
        mArticleHeaderRadius = radius;
    }

    @Override
    public void setReaderNavBarFooterRadius(PSRadiusStyle radius) {
        mReaderFooterRadius = radius;
    }

    @Override
    public void setArticleNavBarFooterRadius(PSRadiusStyle radius) {
        mArticleFooterRadius = radius;
    }

    @Override
    public void applyFlatDesign(boolean flatDesign) {
        mFlatDesign = flatDesign;
    }

    @Override
    public boolean isFlatDesign() {
        return mFlatDesign;
    }

    @Override
    public void setHtmlDataParserSelectors(String selectors) {
        mHtmlDataParserSelectors = selectors;
    }

    @Override
    public String getHtmlDataParserSelectors() {
        return mHtmlDataParserSelectors;
    }

    @Override
    public void setAllowScreenshots(boolean allow) {
        mAllowScreenshots = allow;
    }

    @Override
    public boolean isAllowScreenshots() {
        return mAllowScreenshots;
    }

    @Override
    public void setPageBrowserBackgroundColor(int color) {
        mPageBrowserBackgroundColor = color;
    }

    @Override
    public int getPageBrowserBackgroundColor() {
        return mPageBrowserBackgroundColor;
    }

    /**
     * The app's labels for the reader, as JSON; they become PSLanguageTranslations.
     */
    @Override
    public void setReaderTranslations(String json) {
        // The JSON is not kept in this instance; it goes to the static PSLanguageTranslations, so
        // it applies to the whole process and not just this manager.
        PSLanguageTranslations.setTranslations(json);
    }

    @Override
    public void setBroadsheet(boolean broadsheet) {
        // A plain flag that only changes when this setter is called again.
        mBroadsheet = broadsheet;
    }

    @Override
    public boolean isBroadsheet() {
        return mBroadsheet;
    }

    @Override
    public void setDPSOnLaunch(boolean dpsOnLaunch) {
        mDPSOnLaunch = dpsOnLaunch;
    }

    @Override
    public boolean isDPSOnLaunch() {
        return mDPSOnLaunch;
    }
}
