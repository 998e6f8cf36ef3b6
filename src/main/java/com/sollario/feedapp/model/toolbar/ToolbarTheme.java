/*
 * Four read-only colour strings: a background and an icon colour for the top bar and for the
 * bottom bar. Nothing in the class assigns them, so any colour Flutter leaves out reads as null.
 */
package com.sollario.feedapp.model.toolbar;

/**
 * The reader's bar colours as Flutter sends them, hex without '#'.
 */
public class ToolbarTheme {
    private String toolbarColor;
    private String toolbarIconColor;
    private String bottombarColor;
    private String bottombarIconColor;

    public String getToolbarColor() {
        return toolbarColor;
    }

    public String getToolbarIconColor() {
        return toolbarIconColor;
    }

    public String getBottombarColor() {
        return bottombarColor;
    }

    public String getBottombarIconColor() {
        return bottombarIconColor;
    }
}
