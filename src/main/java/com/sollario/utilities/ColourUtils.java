package com.sollario.utilities;

import android.graphics.Color;

public class ColourUtils {
    /**
     * Colour of a "#RRGGBB" (or "#AARRGGBB") string; throws IllegalArgumentException otherwise.
     */
    public static int convertRgbToColour(String rgb) {
        return Color.parseColor(rgb);
    }
}
