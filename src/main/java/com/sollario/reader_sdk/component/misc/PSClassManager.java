/*
 * Holds the screen classes the app registers for the SDK. Each setter overwrites its own field
 * without any check, and a later call replaces the earlier value. Only the popup activity class
 * and the popups class can be read back. Every field starts as null, so either getter returns null
 * until its setter has run.
 */
package com.sollario.reader_sdk.component.misc;

/**
 * Keeps the classes the app registers for the SDK's screens.
 */
public class PSClassManager implements IClassManager {
    private Class<?> mArchiveClass;
    private Class<?> mSearchClass;
    private Class<?> mDownloadsClass;
    private Class<?> mBookmarksClass;
    private Class<?> mSavedPopupsClass;
    private Class<?> mPageBrowserClass;
    private Class<?> mPopupActivityClass;
    private Class<?> mPopupsClass;

    @Override
    public void setArchiveClass(Class<?> cls) {
        mArchiveClass = cls;
    }

    @Override
    public void setSearchClass(Class<?> cls) {
        mSearchClass = cls;
    }

    @Override
    public void setDownloadsClass(Class<?> cls) {
        mDownloadsClass = cls;
    }

    @Override
    public void setBookmarksClass(Class<?> cls) {
        mBookmarksClass = cls;
    }

    @Override
    public void setSavedPopupsClass(Class<?> cls) {
        mSavedPopupsClass = cls;
    }

    @Override
    public void setPageBrowserClass(Class<?> cls) {
        mPageBrowserClass = cls;
    }

    @Override
    public void setPopupActivityClass(Class<?> cls) {
        mPopupActivityClass = cls;
    }

    @Override
    public void setPopupsClass(Class<?> cls) {
        mPopupsClass = cls;
    }

    /**
     * Returns null until setPopupActivityClass has been called, and after that the class from the
     * most recent call.
     */
    @Override
    public Class<?> getPopupActivityClass() {
        return mPopupActivityClass;
    }

    @Override
    public Class<?> getPopupsClass() {
        return mPopupsClass;
    }
}
