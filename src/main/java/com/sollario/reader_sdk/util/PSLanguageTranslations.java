package com.sollario.reader_sdk.util;

import com.google.gson.Gson;

/**
 * The reader's own labels in the app's language, read from the translations the app sets
 * (IConfigManager.setReaderTranslations). Null until the app sets them.
 */
public class PSLanguageTranslations {
    private static PSLanguageTranslations instance;

    public String frontPage;
    public String backPage;
    public String firstArticle;
    public String lastArticle;
    public String article;
    public String page;
    public String pannel;
    public String of;

    public static PSLanguageTranslations getInstance() {
        return instance;
    }

    /**
     * Reads the translations from JSON; null or empty JSON clears them.
     */
    public static void setTranslations(String json) {
        instance = json == null || json.isEmpty() ? null : new Gson().fromJson(json, PSLanguageTranslations.class);
    }
}
