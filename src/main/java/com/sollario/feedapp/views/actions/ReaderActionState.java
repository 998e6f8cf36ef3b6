package com.sollario.feedapp.views.actions;

/**
 * One look of a toolbar button: its icon (a Flutter asset path containing "assets", or the name
 * of an image the reader's image manager knows) and its accessibility label.
 */
public class ReaderActionState {
    public String icon;
    public String label;

    public ReaderActionState(String icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
