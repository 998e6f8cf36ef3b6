package com.sollario.reader_sdk.component.object.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a collection in reading order, grouped as the reader shows them: one group per
 * screen (a replica page, or an article).
 */
public class PageGroups extends ArrayList<List<BaseReaderPage>> {

    /**
     * Adds the page as a group of its own.
     */
    public void addPage(BaseReaderPage page) {
        List<BaseReaderPage> group = new ArrayList<>(1);
        group.add(page);
        add(group);
    }

    public List<BaseReaderPage> getPageList() {
        List<BaseReaderPage> pages = new ArrayList<>();
        for (List<BaseReaderPage> group : this) {
            pages.addAll(group);
        }
        return pages;
    }

    public int getPageCount() {
        int count = 0;
        for (List<BaseReaderPage> group : this) {
            count += group.size();
        }
        return count;
    }

    /**
     * The index of the group holding the page numbered pnum, or -1 when no group holds it.
     */
    public int getIndexForPnum(int pnum) {
        for (int i = 0; i < size(); i++) {
            for (BaseReaderPage page : get(i)) {
                if (page.getPageNum() == pnum) {
                    return i;
                }
            }
        }
        return -1;
    }
}
