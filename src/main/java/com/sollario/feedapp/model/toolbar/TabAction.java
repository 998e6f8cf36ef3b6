package com.sollario.feedapp.model.toolbar;

/**
 * One button of a toolbar header, as Flutter sends it: tabname is its ToolbarActionHelper key,
 * type what a tap does, value its text or URL, iconColor hex without '#'.
 */
public class TabAction {
    private String tabname;
    private String type;
    private String value;
    private String iconColor;

    TabAction(String tabname, String type) {
        this.tabname = tabname;
        this.type = type;
        this.value = tabname;
    }

    public String getTabname() {
        return tabname;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getIconColor() {
        return iconColor;
    }
}
