package com.sollario.reader_sdk.component.object.content;

/**
 * A named section of an edition, starting at a page; target is the start page as text.
 */
public class ReaderSection {
    public String id;
    public String name;
    public int startPage;
    public String target;
}
