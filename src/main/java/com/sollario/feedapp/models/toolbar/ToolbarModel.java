package com.sollario.feedapp.models.toolbar;

import java.util.List;

/**
 * What CustomToolbar.applyConfig shows: its colours (hex without '#') and its left, middle and
 * right buttons.
 */
public class ToolbarModel {
    public String logo;
    public int homeHeight;
    public int naturalHeight;
    public String buttonColor;
    public String backgroundColor;
    public List<ToolbarItemModel> leftItems;
    public List<ToolbarItemModel> rightItems;
    public List<ToolbarItemModel> middleItems;
}
