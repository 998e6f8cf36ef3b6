package com.sollario.reader_sdk.component.misc;

/**
 * The app's classes that the SDK opens for each of its screens.
 */
public interface IClassManager {
    void setArchiveClass(Class<?> cls);

    void setSearchClass(Class<?> cls);

    void setDownloadsClass(Class<?> cls);

    void setBookmarksClass(Class<?> cls);

    void setSavedPopupsClass(Class<?> cls);

    void setPageBrowserClass(Class<?> cls);

    void setPopupActivityClass(Class<?> cls);

    void setPopupsClass(Class<?> cls);

    Class<?> getPopupActivityClass();

    Class<?> getPopupsClass();
}
