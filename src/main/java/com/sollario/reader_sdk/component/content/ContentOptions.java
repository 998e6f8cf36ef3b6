package com.sollario.reader_sdk.component.content;

/**
 * What to open or look up: a page (by id, type or number) and, for ReaderManager.loadReader, the
 * activity to start, the fragment it shows and the container that holds it.
 */
public class ContentOptions {
    public String pageId;
    public String pageType;
    public int pageNum;
    public Class<?> activityClass;
    public int layoutId;
    public Class<?> fragmentClass;
    public boolean wasLoadedFromReader;
    public String uniqueId;
}
