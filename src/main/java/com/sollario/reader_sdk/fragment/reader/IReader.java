package com.sollario.reader_sdk.fragment.reader;

import androidx.annotation.IdRes;

import com.sollario.reader_sdk.adapter.PSPagesAdapter;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;

/**
 * A reader fragment as its container activity sees it.
 */
public interface IReader<T extends PageCollection> {
    /** The collection to show; the reader loads its pages once its view exists. */
    void setPageCollection(T pageCollection);

    BaseReaderPage getCurrentPage();

    int getCurrentPageIndex();

    /** The page numbers of the group at the index, joined by " & " ("4 & 5"). */
    String getPageNumberString(int index);

    PageGroups getPageGroups();

    PSPagesAdapter getPagesAdapter();

    /** Opens the page browser in the container with the given id. */
    void showPageBrowser(@IdRes int holderId);
}
