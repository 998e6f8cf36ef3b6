/*
 * Adds edition metadata to PageCollection's page groups and id, as plain fields with getters and
 * setters. Neither this class nor PageCollection overrides equals, hashCode or the parcel methods.
 * Equality and parceling therefore cover only the BaseContent fields, and these edition fields are
 * not carried.
 */
package com.sollario.reader_sdk.component.object.content;

import java.util.List;

/**
 * A downloaded or listed edition of a publication, as the ReaderEdition table holds it, with its
 * sections. Its id is the edition guid.
 */
public class ReaderEdition extends PageCollection {
    /**
     * Text kept apart from BaseContent's numeric lastModified. Setting one does not update the
     * other.
     */
    private String lastModifiedString;
    private String popupListFileName;
    private String popupListUrl;
    private String publicationName;
    private List<ReaderSection> sections;
    private String date;
    private String name;
    private int pageCount;
    private String publicationId;
    private String zipUrl;

    public String getLastModifiedString() {
        return lastModifiedString;
    }

    public void setLastModifiedString(String lastModifiedString) {
        this.lastModifiedString = lastModifiedString;
    }

    public String getPopupListFileName() {
        return popupListFileName;
    }

    public void setPopupListFileName(String popupListFileName) {
        this.popupListFileName = popupListFileName;
    }

    public String getPopupListUrl() {
        return popupListUrl;
    }

    public void setPopupListUrl(String popupListUrl) {
        this.popupListUrl = popupListUrl;
    }

    public String getPublicationName() {
        return publicationName;
    }

    public void setPublicationName(String publicationName) {
        this.publicationName = publicationName;
    }

    public List<ReaderSection> getSections() {
        return sections;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getSections.
     */
    public void setSections(List<ReaderSection> sections) {
        this.sections = sections;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is the stored count, separate from getPages().getPageCount(), which counts the page
     * groups that have been added. The two can differ.
     */
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
