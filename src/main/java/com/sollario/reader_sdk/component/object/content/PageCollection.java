package com.sollario.reader_sdk.component.object.content;

/**
 * Content made of pages: the replica pages and the popup (article) pages, each as the reader
 * groups them. The pages are not stored with the collection; the edition guid is its id.
 */
public class PageCollection extends BaseContent {
    private transient PageGroups pages = new PageGroups();
    private transient PageGroups articles = new PageGroups();

    public String getEditionGuid() {
        return getId();
    }

    public void setEditionGuid(String editionGuid) {
        setId(editionGuid);
    }

    public PageGroups getPages() {
        return pages;
    }

    public PageGroups getArticles() {
        return articles;
    }

    /**
     * Adds a page at the end: a PopupPage to the articles, another page to the pages, each as a
     * group of its own. Other content is merged as BaseContent does.
     */
    @Override
    public boolean addContent(IContent content) {
        if (content instanceof PopupPage) {
            articles.addPage((PopupPage) content);
            return true;
        }
        if (content instanceof BaseReaderPage) {
            pages.addPage((BaseReaderPage) content);
            return true;
        }
        return super.addContent(content);
    }
}
