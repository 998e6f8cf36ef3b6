package com.sollario.reader_sdk.component.object.content;

/**
 * Content the reader SDK stores and delivers: an edition or one of its pages.
 */
public interface IContent {
    String getId();

    /**
     * Adds the given content to this one (a page to an edition) or merges it (the same page
     * fetched again). Returns true when it was taken.
     */
    boolean addContent(IContent content);
}
