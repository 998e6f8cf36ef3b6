package com.sollario.feedapp.models.toolbar;

/**
 * One button of a CustomToolbar: an image when it has an icon, else a text.
 */
public class ToolbarItemModel {
    public String type;
    public String icon;
    public String name;
    public String value;
    public String toolbarText;
    public String label;
    public String iconColor;
}
