/*
 * Holds a reader page that adds story, panel, author, article and position data on top of
 * ReaderPage, and can rebuild itself from another page or from an Android Parcel. The Parcel
 * constructor and writeToParcel must handle the subclass fields in the same order, after the base
 * class has handled its own. addContent copies a non-empty custom id and author from an added
 * PopupPage, then hands the rest of the merge to ReaderPage. equals and hashCode compare the base
 * state plus every field here, so two pages match only when all of them agree.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.text.TextUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PopupPage extends ReaderPage {
    private String mCustomUniqueId;
    private String mAuthor;

    private int mPanelId;
    private int mStoryId;
    private boolean mHasComicContent;
    private int mStoryProgressIndex;
    private int mStoryEndIndex;
    private int mTotalStartIndex;
    private int mTotalEndIndex;
    String mArticleId;



    public PopupPage() {
        super();
    }

    /**
     * after the base copy, every subclass field is read through its getter, so a getter that
     * changes a value also changes what the copy gets
     */
    public PopupPage(PopupPage popupPage) {
        super(popupPage);
        this.mCustomUniqueId = popupPage.getCustomUniqueId();
        this.mAuthor = popupPage.getAuthor();
        this.mStoryId = popupPage.getStoryId();
        this.mPanelId = popupPage.getPanelId();

        this.mHasComicContent = popupPage.isHasComicContent();
        this.mStoryProgressIndex = popupPage.getStoryProgressIndex();
        this.mStoryEndIndex = popupPage.getStoryEndIndex();
        this.mTotalStartIndex = popupPage.getTotalStartIndex();
        this.mTotalEndIndex = popupPage.getTotalEndIndex();
        this.mArticleId = popupPage.getArticleId();
    }

    /**
     * the base constructor reads its part of the parcel first, then the reads here must follow
     * writeToParcel exactly, because a parcel is read in order and a mismatch shifts every later
     * value
     */
    public PopupPage(Parcel source) {
        super(source);

        this.mCustomUniqueId = source.readString();
        this.mAuthor = source.readString();
        this.mPanelId = source.readInt();
        this.mStoryId = source.readInt();

        // the flag is stored as one byte, and any non-zero byte reads back as true
        this.mHasComicContent = source.readByte() != 0;
        this.mStoryProgressIndex = source.readInt();
        this.mStoryEndIndex = source.readInt();
        this.mTotalStartIndex = source.readInt();
        this.mTotalEndIndex = source.readInt();
        this.mArticleId = source.readString();
    }

    @Override
    public boolean addContent(IContent iContent) {
        // take over a non-empty unique id and author from the added page when they differ
        if (iContent instanceof PopupPage) {
            PopupPage page = (PopupPage) iContent;

            // a null or empty id on the added page leaves this page's id as it is; for example,
            // with this id "a", an added "" keeps "a" and an added "b" makes it "b"
            String customUniqueId = page.getCustomUniqueId();
            if (!TextUtils.isEmpty(customUniqueId)) {
                if (!customUniqueId.equals(this.getCustomUniqueId()))
                    this.setCustomUniqueId(customUniqueId);
            }

            // the author follows the same rule as the id: only a non-empty value that differs
            // replaces the current one
            String author = page.getAuthor();
            if (!TextUtils.isEmpty(author)) {
                if (!author.equals(this.getAuthor()))
                    this.setAuthor(author);
            }
        }

        // any content that is not a PopupPage skips the takeover above, and either way the return
        // value is whatever ReaderPage reports
        return super.addContent(iContent);
    }

    public String getCustomUniqueId() {
        return mCustomUniqueId;
    }

    public void setCustomUniqueId(String customUniqueId) {
        this.mCustomUniqueId = customUniqueId;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String mAuthor) {
        this.mAuthor = mAuthor;
    }

    public int getPanelId() {
        return mPanelId;
    }

    public void setPanelId(int panelId) {
        this.mPanelId = panelId;
    }

    public int getStoryId() {
        return mStoryId;
    }

    public void setStoryId(int storyId) {
        this.mStoryId = storyId;
    }

    public boolean isHasComicContent() {
        return mHasComicContent;
    }

    public void setHasComicContent(boolean comicContent) {
        this.mHasComicContent = comicContent;
    }

    public int getStoryProgressIndex() {
        return mStoryProgressIndex;
    }

    public void setStoryProgressIndex(int progressIndex) {
        this.mStoryProgressIndex = progressIndex;
    }

    public int getStoryEndIndex() {
        return mStoryEndIndex;
    }

    public void setStoryEndIndex(int endIndex) {
        this.mStoryEndIndex = endIndex;
    }

    public int getTotalStartIndex() {
        return mTotalStartIndex;
    }

    public void setTotalStartIndex(int totalStartIndex) {
        this.mTotalStartIndex = totalStartIndex;
    }

    public int getTotalEndIndex() {
        return mTotalEndIndex;
    }

    public void setTotalEndIndex(int totalEndIndex) {
        this.mTotalEndIndex = totalEndIndex;
    }

    public void setArticleId(String articleId) {
        this.mArticleId = articleId;
    }

    public String getArticleId() {
        return this.mArticleId;
    }

    @Override
    public int hashCode() {
        // the hash starts from the base class hash and takes in the same fields that equals
        // compares, so pages that are equal also hash the same; HashCodeBuilder requires both
        // seeds to be odd
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mCustomUniqueId)
                .append(mAuthor)
                .append(mPanelId)
                .append(mStoryId)
                .append(mHasComicContent)
                .append(mStoryProgressIndex)
                .append(mStoryEndIndex)
                .append(mTotalStartIndex)
                .append(mTotalEndIndex)
                .append(mArticleId)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // comparing exact classes means an instance of a subclass never equals a plain PopupPage,
        // even when all fields match
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        PopupPage rhs = (PopupPage) obj;
        // the base class comparison goes in first, and EqualsBuilder stops checking later fields
        // once any pair differs
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(mCustomUniqueId, rhs.mCustomUniqueId)
                .append(mAuthor, rhs.mAuthor)
                .append(mPanelId, rhs.mPanelId)
                .append(mStoryId, rhs.mStoryId)
                .append(mHasComicContent, rhs.mHasComicContent)
                .append(mStoryProgressIndex, rhs.mStoryProgressIndex)
                .append(mStoryEndIndex, rhs.mStoryEndIndex)
                .append(mTotalStartIndex, rhs.mTotalStartIndex)
                .append(mTotalEndIndex, rhs.mTotalEndIndex)
                .append(mArticleId, rhs.mArticleId)
                .isEquals();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // the base fields are written before these, matching the read order in the Parcel
        // constructor, so a new field has to be added at the same position in both places
        super.writeToParcel(dest, flags);

        dest.writeString(mCustomUniqueId);
        dest.writeString(mAuthor);
        dest.writeInt(mPanelId);
        dest.writeInt(mStoryId);

        // the boolean goes out as 1 or 0 because it is written as a single byte
        dest.writeByte((byte) (mHasComicContent ? 1 : 0));
        dest.writeInt(mStoryProgressIndex);
        dest.writeInt(mStoryEndIndex);
        dest.writeInt(mTotalStartIndex);
        dest.writeInt(mTotalEndIndex);
        dest.writeString(mArticleId);
    }
}
