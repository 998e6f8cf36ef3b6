/*
 * Holds the thirteen fields shared by all stored content and moves them three ways. The copy
 * constructor copies them field by field. writeToParcel flattens them to a Parcel, and the Parcel
 * constructor rebuilds them in the same fixed order. addContent merges them from a refetch of the
 * same id. equals and hashCode cover all thirteen fields, so two objects are equal only when every
 * value matches, including the bookmark and lastModified. Subclasses extend the parcel layout by
 * calling super first and then appending their own fields.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Root of the stored content: the id and the file, type and state values every edition and page
 * has. Field names are the database's column names.
 */
public class BaseContent implements IContent {
    /**
     * This is the identity addContent checks. A merge happens only between objects whose ids are
     * equal by TextUtils.equals, so two null ids also count as a match.
     */
    private String id;
    private String displayName;
    private String contentDir;
    private String contentType;
    private String fileName;
    private boolean isBookmarked;
    private boolean isDownloaded;
    private String pageType;
    private String url;
    private String key;
    private boolean isFromZip;
    private boolean isEncrypted;
    /**
     * A merge keeps the larger of the two values, so a refetch never moves it back. For example,
     * 1000 merged with 900 stays 1000.
     */
    private long lastModified;

    public BaseContent() {
    }

    /**
     * Copies every field of the argument. The strings are immutable, so the copy shares no mutable
     * state with the source. A null argument throws NullPointerException on the first field
     * access.
     */
    public BaseContent(BaseContent content) {
        this.id = content.id;
        this.displayName = content.displayName;
        this.contentDir = content.contentDir;
        this.contentType = content.contentType;
        this.fileName = content.fileName;
        this.isBookmarked = content.isBookmarked;
        this.isDownloaded = content.isDownloaded;
        this.pageType = content.pageType;
        this.url = content.url;
        this.key = content.key;
        this.isFromZip = content.isFromZip;
        this.isEncrypted = content.isEncrypted;
        this.lastModified = content.lastModified;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public BaseContent(Parcel source) {
        this.id = source.readString();
        this.displayName = source.readString();
        this.contentDir = source.readString();
        this.contentType = source.readString();
        this.fileName = source.readString();
        // Each boolean travels as one byte. Any nonzero byte reads as true, which matches the 1
        // and 0 that writeToParcel writes.
        this.isBookmarked = source.readByte() != 0;
        this.isDownloaded = source.readByte() != 0;
        this.pageType = source.readString();
        this.url = source.readString();
        this.key = source.readString();
        this.isFromZip = source.readByte() != 0;
        this.isEncrypted = source.readByte() != 0;
        this.lastModified = source.readLong();
    }

    /**
     * The order and types written here must match the Parcel constructor exactly. A new field has
     * to go at the same spot in both, or every read after it shifts onto the wrong value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(contentDir);
        dest.writeString(contentType);
        dest.writeString(fileName);
        dest.writeByte((byte) (isBookmarked ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeString(pageType);
        dest.writeString(url);
        dest.writeString(key);
        dest.writeByte((byte) (isFromZip ? 1 : 0));
        dest.writeByte((byte) (isEncrypted ? 1 : 0));
        dest.writeLong(lastModified);
    }

    /**
     * Merges the same content fetched again (same id): its non-empty file values and a later
     * lastModified are taken over, and it counts as downloaded when either is. The bookmark stays.
     * Other content is not taken.
     */
    @Override
    public boolean addContent(IContent content) {
        // Returns false for anything that is not a BaseContent or that has a different id. This
        // check also guards the cast below.
        if (!(content instanceof BaseContent) || !TextUtils.equals(id, content.getId())) {
            return false;
        }
        BaseContent other = (BaseContent) content;
        // A null or empty string from the refetch never erases a known value. For example, a
        // refetch with url "" keeps the old url. contentType, pageType, key, isFromZip,
        // isEncrypted and isBookmarked are not touched by a merge.
        if (!TextUtils.isEmpty(other.displayName)) displayName = other.displayName;
        if (!TextUtils.isEmpty(other.contentDir)) contentDir = other.contentDir;
        if (!TextUtils.isEmpty(other.fileName)) fileName = other.fileName;
        if (!TextUtils.isEmpty(other.url)) url = other.url;
        // An OR merge: once either copy is downloaded, the result stays downloaded, and a refetch
        // cannot clear the flag.
        isDownloaded |= other.isDownloaded;
        // For example, 1000 merged with 1200 gives 1200.
        lastModified = Math.max(lastModified, other.lastModified);
        return true;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getContentDir() {
        return contentDir;
    }

    public void setContentDir(String contentDir) {
        this.contentDir = contentDir;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isFromZip() {
        return isFromZip;
    }

    public void setIsFromZip(boolean isFromZip) {
        this.isFromZip = isFromZip;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Uses the same thirteen fields that equals compares, so equal objects always get equal
     * hashes. Any change through a setter or addContent changes the hash, so an object must not be
     * changed while it is a key in a hash map or an element of a hash set.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id).append(displayName).append(contentDir).append(contentType)
                .append(fileName).append(isBookmarked).append(isDownloaded).append(pageType)
                .append(url).append(key).append(isFromZip).append(isEncrypted)
                .append(lastModified)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class rather than instanceof. A subclass object therefore never
        // equals a BaseContent that holds the same values, which keeps equals symmetric across
        // subclasses.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        BaseContent rhs = (BaseContent) obj;
        return new EqualsBuilder()
                .append(id, rhs.id).append(displayName, rhs.displayName)
                .append(contentDir, rhs.contentDir).append(contentType, rhs.contentType)
                .append(fileName, rhs.fileName).append(isBookmarked, rhs.isBookmarked)
                .append(isDownloaded, rhs.isDownloaded).append(pageType, rhs.pageType)
                .append(url, rhs.url).append(key, rhs.key).append(isFromZip, rhs.isFromZip)
                .append(isEncrypted, rhs.isEncrypted).append(lastModified, rhs.lastModified)
                .isEquals();
    }
}
