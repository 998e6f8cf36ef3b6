/*
 * Holds a page's image file names, thumbnail and media-object data on top of BaseReaderPage, and
 * carries them through Android parcels, copies and merges. The copy constructor, the Parcel
 * constructor with writeToParcel, hashCode and equals each let the superclass handle its own state
 * first, then list the same eleven fields, so a field added here must be added to all of them.
 * addContent lets merged content overwrite only the page file, thumbnail file and thumbnail URL
 * that it actually carries.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A replica page of an edition (pageType "normal"), with its image files and thumbnail. The base
 * of popup (article) pages.
 */
public class ReaderPage extends BaseReaderPage implements Parcelable {
    private boolean loadedSafely;
    private List<String> mediaObjects;
    private String mediaObjectsFileName;
    private String mediaObjectsUrl;
    private String pageFileName;
    private boolean preview;
    private boolean suggestDoublePageMode;
    private String thumbnailFileName;
    private String thumbnailUrl;
    private String thumbsPageId;
    private String viewId;

    /**
     * Leaves every field at its default, null or false, for code that fills the page through the
     * setters.
     */
    public ReaderPage() {
    }

    /**
     * The mediaObjects list is copied into a new ArrayList, so changing the copy's list leaves the
     * source page's list alone; the other fields are strings or booleans and are assigned as they
     * are. A null list stays null.
     */
    public ReaderPage(ReaderPage page) {
        super(page);
        this.loadedSafely = page.loadedSafely;
        this.mediaObjects = page.mediaObjects == null ? null : new ArrayList<>(page.mediaObjects);
        this.mediaObjectsFileName = page.mediaObjectsFileName;
        this.mediaObjectsUrl = page.mediaObjectsUrl;
        this.pageFileName = page.pageFileName;
        this.preview = page.preview;
        this.suggestDoublePageMode = page.suggestDoublePageMode;
        this.thumbnailFileName = page.thumbnailFileName;
        this.thumbnailUrl = page.thumbnailUrl;
        this.thumbsPageId = page.thumbsPageId;
        this.viewId = page.viewId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the superclass has
     * read its own part; reordering either side shifts every later value. Booleans arrive as one
     * byte, and any non-zero byte reads as true.
     */
    public ReaderPage(Parcel source) {
        super(source);
        this.loadedSafely = source.readByte() != 0;
        this.mediaObjects = source.createStringArrayList();
        this.mediaObjectsFileName = source.readString();
        this.mediaObjectsUrl = source.readString();
        this.pageFileName = source.readString();
        this.preview = source.readByte() != 0;
        this.suggestDoublePageMode = source.readByte() != 0;
        this.thumbnailFileName = source.readString();
        this.thumbnailUrl = source.readString();
        this.thumbsPageId = source.readString();
        this.viewId = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans are written as 1 or 0, matching the readByte() != 0 checks in the Parcel
        // constructor.
        dest.writeByte((byte) (loadedSafely ? 1 : 0));
        dest.writeStringList(mediaObjects);
        dest.writeString(mediaObjectsFileName);
        dest.writeString(mediaObjectsUrl);
        dest.writeString(pageFileName);
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeByte((byte) (suggestDoublePageMode ? 1 : 0));
        dest.writeString(thumbnailFileName);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbsPageId);
        dest.writeString(viewId);
    }

    @Override
    public int describeContents() {
        // 0 because the page writes no file descriptors into the parcel.
        return 0;
    }

    /**
     * Merges the same page fetched again: also its non-empty image files and thumbnail.
     */
    @Override
    public boolean addContent(IContent content) {
        // When the superclass rejects the content, none of this class's fields are merged.
        if (!super.addContent(content)) {
            return false;
        }
        // Content of another type that the superclass accepts still returns true, with only the
        // superclass state merged.
        if (content instanceof ReaderPage) {
            ReaderPage page = (ReaderPage) content;
            // An empty or null incoming value keeps the current one: with thumbnailUrl stored as
            // "a", a merge carrying "" leaves "a", while one carrying "b" replaces it. The other
            // eight fields of this class are never changed by a merge.
            if (!TextUtils.isEmpty(page.pageFileName)) pageFileName = page.pageFileName;
            if (!TextUtils.isEmpty(page.thumbnailFileName)) thumbnailFileName = page.thumbnailFileName;
            if (!TextUtils.isEmpty(page.thumbnailUrl)) thumbnailUrl = page.thumbnailUrl;
        }
        return true;
    }

    public boolean isLoadedSafely() {
        return loadedSafely;
    }

    public void setLoadedSafely(boolean loadedSafely) {
        this.loadedSafely = loadedSafely;
    }

    public List<String> getMediaObjects() {
        return mediaObjects;
    }

    public void setMediaObjects(List<String> mediaObjects) {
        this.mediaObjects = mediaObjects;
    }

    public String getMediaObjectsFileName() {
        return mediaObjectsFileName;
    }

    public void setMediaObjectsFileName(String mediaObjectsFileName) {
        this.mediaObjectsFileName = mediaObjectsFileName;
    }

    public String getMediaObjectsUrl() {
        return mediaObjectsUrl;
    }

    public void setMediaObjectsUrl(String mediaObjectsUrl) {
        this.mediaObjectsUrl = mediaObjectsUrl;
    }

    public String getPageFileName() {
        return pageFileName;
    }

    public void setPageFileName(String pageFileName) {
        this.pageFileName = pageFileName;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isSuggestDoublePageMode() {
        return suggestDoublePageMode;
    }

    public void setSuggestDoublePageMode(boolean suggestDoublePageMode) {
        this.suggestDoublePageMode = suggestDoublePageMode;
    }

    public String getThumbnailFileName() {
        return thumbnailFileName;
    }

    public void setThumbnailFileName(String thumbnailFileName) {
        this.thumbnailFileName = thumbnailFileName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbsPageId() {
        return thumbsPageId;
    }

    public void setThumbsPageId(String thumbsPageId) {
        this.thumbsPageId = thumbsPageId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public int hashCode() {
        // Starts from seeds 17 and 37 and the superclass hash, then adds the same fields that
        // equals compares, so equal pages give equal hashes.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(loadedSafely).append(mediaObjects).append(mediaObjectsFileName)
                .append(mediaObjectsUrl).append(pageFileName).append(preview)
                .append(suggestDoublePageMode).append(thumbnailFileName).append(thumbnailUrl)
                .append(thumbsPageId).append(viewId)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A superclass mismatch ends the comparison before the cast. mediaObjects is compared with
        // List.equals, so element order matters.
        if (!super.equals(obj)) {
            return false;
        }
        ReaderPage rhs = (ReaderPage) obj;
        return new EqualsBuilder()
                .append(loadedSafely, rhs.loadedSafely).append(mediaObjects, rhs.mediaObjects)
                .append(mediaObjectsFileName, rhs.mediaObjectsFileName)
                .append(mediaObjectsUrl, rhs.mediaObjectsUrl).append(pageFileName, rhs.pageFileName)
                .append(preview, rhs.preview).append(suggestDoublePageMode, rhs.suggestDoublePageMode)
                .append(thumbnailFileName, rhs.thumbnailFileName).append(thumbnailUrl, rhs.thumbnailUrl)
                .append(thumbsPageId, rhs.thumbsPageId).append(viewId, rhs.viewId)
                .isEquals();
    }
}
