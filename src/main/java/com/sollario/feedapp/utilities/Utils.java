/*
 * Static helpers that turn a bare hex colour such as "FF0000" into a colour int, and test strings
 * for content.
 */
package com.sollario.feedapp.utilities;

import android.graphics.Color;
import android.text.TextUtils;

public class Utils {
    public static int getColorFromHexString(String color){
        return Color.parseColor("#"+color);
    }
    public static boolean isValidString(String valueString){
        return valueString != null && !TextUtils.isEmpty(valueString);
    }

}
