package com.sollario.feedapp.model.toolbar;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a reader toolbar, as Flutter sends them, in order. The defaults are the headers
 * used when Flutter sends none: the edition reader's, the article popover's and the comic
 * popover's.
 */
public class ToolbarHeader {
    private List<TabAction> actions;

    public List<TabAction> getActions() {
        return actions;
    }

    public ToolbarHeader getDefaultReaderHeader(Context context) {
        return withTabs("PageBrowser", "DoublePage", "Bookmark", "Share", "Print");
    }

    public ToolbarHeader getDefaultPopOverHeader(Context context) {
        return withTabs("TextToSpeech", "TextSize", "Bookmark", "Share");
    }

    public ToolbarHeader getDefaultComicPopOverHeader(Context context) {
        return withTabs("PageBrowser", "Bookmark", "Share");
    }

    /**
     * A header of the named tabs, each tab's type being its name.
     */
    private static ToolbarHeader withTabs(String... tabnames) {
        ToolbarHeader header = new ToolbarHeader();
        header.actions = new ArrayList<>();
        for (String tabname : tabnames) {
            header.actions.add(new TabAction(tabname, tabname));
        }
        return header;
    }
}
