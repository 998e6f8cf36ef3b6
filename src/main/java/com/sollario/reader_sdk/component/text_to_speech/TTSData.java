package com.sollario.reader_sdk.component.text_to_speech;

import java.util.List;

/**
 * The speech of one article: its id, its paragraphs in reading order and the paragraph being read.
 * Sent to Flutter as JSON (Gson).
 */
public class TTSData {
    private String guid;
    private List<String> paragraphs;
    private int playIndex;

    public TTSData(String guid, List<String> paragraphs) {
        this.guid = guid;
        this.paragraphs = paragraphs;
    }

    public String getGuid() {
        return guid;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}
