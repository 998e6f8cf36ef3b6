/*
 * Adds a page's place in its edition to the content fields. Every operation runs the BaseContent
 * version first and then handles the seven page fields: the copy constructor, the parcel read and
 * write, hashCode and equals. In the parcel stream the page fields therefore come after the base
 * fields, and the reader must consume them in that same order.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A page of an edition: its edition, name and numbers. pubGuid is stored as the column uniqueId.
 */
public class BaseReaderPage extends BaseContent {
    private String editionGuid;
    private String name;
    private int pageCount;
    private int pageNum;
    private int parentPage;
    private String pubGuid;
    private String iosPid;

    public BaseReaderPage() {
    }

    /**
     * Copies the base fields through super and then the page fields, so the result equals the
     * source.
     */
    public BaseReaderPage(BaseReaderPage page) {
        super(page);
        this.editionGuid = page.editionGuid;
        this.name = page.name;
        this.pageCount = page.pageCount;
        this.pageNum = page.pageNum;
        this.parentPage = page.parentPage;
        this.pubGuid = page.pubGuid;
        this.iosPid = page.iosPid;
    }

    /**
     * super must run first because it consumes the base fields. That leaves the stream at
     * editionGuid, the first value writeToParcel appends after its own super call.
     */
    public BaseReaderPage(Parcel source) {
        super(source);
        this.editionGuid = source.readString();
        this.name = source.readString();
        this.pageCount = source.readInt();
        this.pageNum = source.readInt();
        this.parentPage = source.readInt();
        this.pubGuid = source.readString();
        this.iosPid = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(editionGuid);
        dest.writeString(name);
        dest.writeInt(pageCount);
        dest.writeInt(pageNum);
        dest.writeInt(parentPage);
        dest.writeString(pubGuid);
        dest.writeString(iosPid);
    }

    /**
     * The id the page is addressed by (bookmarks, page images): the content id.
     */
    public String getPageId() {
        return getId();
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getParentPage() {
        return parentPage;
    }

    public void setParentPage(int parentPage) {
        this.parentPage = parentPage;
    }

    public String getPubGuid() {
        return pubGuid;
    }

    public void setPubGuid(String pubGuid) {
        this.pubGuid = pubGuid;
    }

    public String getIosPid() {
        return iosPid;
    }

    public void setIosPid(String iosPid) {
        this.iosPid = iosPid;
    }

    @Override
    public int hashCode() {
        // appendSuper folds in the base hash. A page and its copy therefore hash alike only when
        // both the base fields and the page fields match.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(editionGuid).append(name).append(pageCount).append(pageNum)
                .append(parentPage).append(pubGuid).append(iosPid)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // super.equals has already checked identity, null and exact class, so the cast below
        // cannot fail. When super returns true for the same object, the code still comes here and
        // compares each field with itself.
        if (!super.equals(obj)) {
            return false;
        }
        BaseReaderPage rhs = (BaseReaderPage) obj;
        return new EqualsBuilder()
                .append(editionGuid, rhs.editionGuid).append(name, rhs.name)
                .append(pageCount, rhs.pageCount).append(pageNum, rhs.pageNum)
                .append(parentPage, rhs.parentPage).append(pubGuid, rhs.pubGuid)
                .append(iosPid, rhs.iosPid)
                .isEquals();
    }
}
