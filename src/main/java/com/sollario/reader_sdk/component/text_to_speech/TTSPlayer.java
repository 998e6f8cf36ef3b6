package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.sollario.reader_sdk.widget.CustomTTSTalker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an article aloud paragraph by paragraph with Android's TextToSpeech. The callback hears of
 * each paragraph as it starts and of the end of the article, on the main thread.
 */
public class TTSPlayer {
    private TextToSpeech mTts;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<String>> mParagraphs = new HashMap<>();
    private TTSPlayerCallback mCallback;
    private int mPlayValue;
    /** The article being read, or null when stopped. */
    private String mSpeakingGuid;
    /** An article asked for before the engine was ready. */
    private String mPendingGuid;

    public TTSPlayer(Context context) {
        mTts = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                CustomTTSTalker.applyLocale(mTts);
                if (mPendingGuid != null) {
                    speakTTS(mPendingGuid);
                }
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                mMainHandler.post(() -> onParagraphDone(utteranceId));
            }

            @Override
            public void onError(String utteranceId) {
                mMainHandler.post(() -> onParagraphDone(utteranceId));
            }
        });
    }

    public void setTtsPlayerCallback(TTSPlayerCallback callback) {
        mCallback = callback;
    }

    /**
     * Keeps the article's paragraphs and returns how many there are.
     */
    public int initTTS(String guid, List<String> paragraphs) {
        mParagraphs.put(guid, paragraphs);
        return paragraphs.size();
    }

    /** The paragraph (0-based) the next speakTTS starts from. */
    public void setPlayValue(int index) {
        mPlayValue = index;
    }

    public void speakTTS(String guid) {
        List<String> paragraphs = mParagraphs.get(guid);
        if (paragraphs == null || mPlayValue >= paragraphs.size()) {
            return;
        }
        mSpeakingGuid = guid;
        if (mCallback != null) {
            mCallback.onParagraphChange(guid, mPlayValue);
        }
        int result = mTts.speak(paragraphs.get(mPlayValue), TextToSpeech.QUEUE_FLUSH, null, guid + "#" + mPlayValue);
        mPendingGuid = result == TextToSpeech.ERROR ? guid : null;
    }

    public void stopTTS() {
        mSpeakingGuid = null;
        mPendingGuid = null;
        mTts.stop();
    }

    /**
     * Stops the article if it is the one being read; shutdown also releases the engine.
     */
    public void stopTTS(String guid, boolean shutdown) {
        if (guid != null && guid.equals(mSpeakingGuid)) {
            stopTTS();
        }
        if (shutdown) {
            mTts.shutdown();
        }
    }

    /** Moves to the paragraph; reading goes on from there if the article is being read. */
    public void onSeekBarChange(String guid, int progress) {
        mPlayValue = progress;
        if (guid != null && guid.equals(mSpeakingGuid)) {
            speakTTS(guid);
        }
    }

    private void onParagraphDone(String utteranceId) {
        String guid = mSpeakingGuid;
        if (guid == null || !utteranceId.equals(guid + "#" + mPlayValue)) {
            return;
        }
        mPlayValue++;
        if (mPlayValue < mParagraphs.get(guid).size()) {
            speakTTS(guid);
        } else {
            mSpeakingGuid = null;
            mPlayValue = 0;
            if (mCallback != null) {
                mCallback.onPageReadComplete(true);
            }
        }
    }

    /**
     * Told of the reading's progress.
     */
    public interface TTSPlayerCallback {
        void onParagraphChange(String guid, int playIndex);

        void onPageReadComplete(boolean complete);
    }
}
