package com.sollario.reader_sdk.component.text_to_speech;

import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an article into the paragraphs read aloud: the text of its headings, paragraphs and list
 * items (or of the elements the app's parser selectors name), in document order, empty ones left
 * out.
 */
public class TTSDataParser {
    private static final String SELECTORS = "h1, h2, h3, h4, h5, h6, p, li";

    /**
     * The article's speech, keyed as the reader screens keep it: by the cache file name of the
     * article's share link.
     */
    public static TTSData parseTTSContent(PopupContentObject content) {
        ReaderManager manager = ReaderManagerInstance.getInstance();
        String selectors = manager == null ? null : manager.getConfigManager().getHtmlDataParserSelectors();
        if (selectors == null || selectors.isEmpty()) {
            selectors = SELECTORS;
        }
        List<String> paragraphs = new ArrayList<>();
        for (Element element : Jsoup.parse(content.getHtml()).select(selectors)) {
            String text = element.text().trim();
            // a list item holding paragraphs is read through its paragraphs
            if (!text.isEmpty() && element.children().select(selectors).isEmpty()) {
                paragraphs.add(text);
            }
        }
        return new TTSData(BufferedDiskBasedCache.getFilenameForKey(content.getShareLink()), paragraphs);
    }
}
