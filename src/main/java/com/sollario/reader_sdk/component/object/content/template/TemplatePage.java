/*
 * Plain property holder over PopupPage with no logic of its own: each field has only a getter and
 * a setter. In the TemplatePage table, the article list is kept as one JSON text column and
 * isSectionPage by its enum name, both converted through Converters.
 */
package com.sollario.reader_sdk.component.object.content.template;

import com.sollario.reader_sdk.component.object.content.PopupPage;

import java.util.List;

/**
 * A page of a template edition: a popup page laid out by a named template, with its section and
 * the guids of the articles on it.
 */
public class TemplatePage extends PopupPage {
    /**
     * Whether the page opens a section.
     */
    public enum SectionPage {
        /**
         * Stored by constant name and read back with valueOf, so renaming a constant makes rows
         * saved under the old name unreadable.
         */
        NO,
        YES
    }

    private String level;
    private String section;
    private List<String> articles;
    /**
     * Exposed as isFullPage() and setFullPage(), and stored in an INTEGER NOT NULL column.
     */
    private boolean isFullPage;
    /**
     * Defaults to 0 when never set, as orderBy does; both have NOT NULL columns.
     */
    private int platformId;
    private String originalTemplateName;
    private String templateName;
    private String sectionColour;
    private int orderBy;
    /**
     * Null until set; Converters stores null as a null column and reads it back as null.
     */
    private SectionPage isSectionPage;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<String> getArticles() {
        return articles;
    }

    public void setArticles(List<String> articles) {
        // Keeps the caller's list itself, so later changes to that list show through the page.
        this.articles = articles;
    }

    public boolean isFullPage() {
        return isFullPage;
    }

    public void setFullPage(boolean fullPage) {
        this.isFullPage = fullPage;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getOriginalTemplateName() {
        return originalTemplateName;
    }

    public void setOriginalTemplateName(String originalTemplateName) {
        this.originalTemplateName = originalTemplateName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getSectionColour() {
        return sectionColour;
    }

    public void setSectionColour(String sectionColour) {
        this.sectionColour = sectionColour;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public SectionPage getIsSectionPage() {
        return isSectionPage;
    }

    public void setIsSectionPage(SectionPage isSectionPage) {
        this.isSectionPage = isSectionPage;
    }
}
