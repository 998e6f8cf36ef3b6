package com.sollario.reader_sdk.fragment.pagebrowser;

/**
 * A page browser: a fragment that shows a reader's pages as thumbnails to jump to.
 */
public interface IPageBrowserFragment {
}
