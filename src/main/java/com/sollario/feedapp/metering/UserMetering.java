package com.sollario.feedapp.metering;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The paywall state Flutter sends with loadedition. Without metering, maxPageCount caps the pages
 * a reader may open (0 for no cap); with it, the metering map says which pages of a metered
 * edition may be read. hasExceded records that a reader was closed for going past either.
 */
public class UserMetering {
    public static boolean hasMetering;
    public static int maxPageCount;
    public static boolean meteringEnabled;
    public static boolean hasExceded;

    /**
     * Sets whether the user has gone past the metering; loadedition starts each reader with false.
     */
    public static void setMyMeteringBoolean(boolean exceeded) {
        hasExceded = exceeded;
    }

    public static void setHashMap(Map<String, Object> map) {
        MeteringSingleton.getInstance().setMap(map);
    }

    public static boolean exceedsMaxPageCount(int maxPageCount, int pageNumber) {
        return pageNumber > maxPageCount;
    }

    /**
     * pages holds "editionguid" and "pagesViewed" (page numbers). When the edition is metered and
     * a viewed page is not among its readable pages, hasExceded is set and the activity finished.
     */
    public static void checkAccess(JSONObject pages, Activity activity) {
        Object readable = MeteringSingleton.getInstance().getMap().get(pages.optString("editionguid"));
        JSONArray viewed = pages.optJSONArray("pagesViewed");
        if (!(readable instanceof List) || viewed == null) {
            return;
        }
        for (int i = 0; i < viewed.length(); i++) {
            if (!((List<?>) readable).contains(viewed.optInt(i))) {
                hasExceded = true;
                activity.finish();
                return;
            }
        }
    }
}
