package com.sollario.feedapp.utilities;

import android.content.res.Resources;

public class IconHandler {
    /**
     * The drawable "<iconFolder>_<name>" of the package, e.g. "light_share", or null when the icon
     * set has no such icon.
     */
    public static Integer getIcon(String name, String iconFolder, String packageName, Resources res) {
        int id = res.getIdentifier(iconFolder + "_" + name, "drawable", packageName);
        return id == 0 ? null : id;
    }
}
