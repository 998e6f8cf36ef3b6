/*
 * Checks that text-to-speech parsing reads the body's headings, paragraphs and list items in
 * order, while title and div text are skipped. Inline tags are flattened, a blank paragraph is
 * dropped, and a paragraph inside a list item is read once. The guid is the cache file name built
 * from the article URL.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import static org.junit.Assert.assertEquals;

import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;

import org.junit.Test;

import java.util.Arrays;

public class TTSDataParserTest {

    @Test
    public void articleIsReadAsItsHeadingsParagraphsAndListItems() {
        String html = "<html><head><title>Skipped</title></head><body><h1>Harbour</h1><p>It <b>opened</b> again.</p>"
                + "<p> </p><ul><li><p>Boats</p></li><li>Ferries</li></ul><div>Not read</div></body></html>";
        TTSData data = TTSDataParser.parseTTSContent(new PopupContentObject("http://host/a1.html", html));
        assertEquals(Arrays.asList("Harbour", "It opened again.", "Boats", "Ferries"), data.getParagraphs());
        assertEquals(BufferedDiskBasedCache.getFilenameForKey("http://host/a1.html"), data.getGuid());
    }
}
