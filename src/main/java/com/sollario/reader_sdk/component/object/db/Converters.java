/*
 * Static helpers come in pairs, one to a string and one back, for each stored type. Text written
 * by one side reads back through its partner: a two-item list becomes a JSON array of two strings
 * and returns as an equal list. All of them share one Gson instance.
 */
package com.sollario.reader_sdk.component.object.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Conversions of the list and enum values the content tables keep in one TEXT column: lists as
 * JSON, the enum by name. null stays null both ways.
 */
public class Converters {
    private static final Gson GSON = new Gson();
    /**
     * The TypeTokens keep the element types that erasure drops, so Gson builds a List<String> or a
     * List<ReaderSection> and not an untyped list.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();
    private static final Type SECTION_LIST = new TypeToken<List<ReaderSection>>() {}.getType();

    public static String fromMediaObjectListToString(List<String> mediaObjects) {
        return mediaObjects == null ? null : GSON.toJson(mediaObjects);
    }

    public static List<String> fromStringToMediaObjectList(String value) {
        return value == null ? null : GSON.fromJson(value, STRING_LIST);
    }

    /**
     * Article stubs use the same JSON string-list form as media objects, so either pair can read
     * text written by the other.
     */
    public static String fromTemplateArticleStubsListToString(List<String> articles) {
        return fromMediaObjectListToString(articles);
    }

    public static List<String> fromStringToTemplateArticleStubsList(String value) {
        return fromStringToMediaObjectList(value);
    }

    public static String fromSectionEnumToString(TemplatePage.SectionPage sectionPage) {
        return sectionPage == null ? null : sectionPage.name();
    }

    public static TemplatePage.SectionPage fromStringToSectionEnum(String value) {
        // valueOf needs an exact constant name: "YES" reads back, while "yes" throws
        // IllegalArgumentException.
        return value == null ? null : TemplatePage.SectionPage.valueOf(value);
    }

    /**
     * Gson writes each ReaderSection by its fields: id, name, startPage and target.
     */
    public static String fromReaderSectionListToString(List<ReaderSection> sections) {
        return sections == null ? null : GSON.toJson(sections);
    }

    public static List<ReaderSection> fromStringToReaderSectionList(String value) {
        return value == null ? null : GSON.fromJson(value, SECTION_LIST);
    }
}
