package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.sollario.reader_sdk.ReaderManagerInstance;

import java.util.Locale;

/**
 * Speaks a piece of text for a page with Android's TextToSpeech, one at a time.
 */
public class CustomTTSTalker {
    private TextToSpeech mTts;
    private volatile String mCurrentId;

    public CustomTTSTalker(Context context) {
        mTts = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                applyLocale(mTts);
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (utteranceId.equals(mCurrentId)) {
                    mCurrentId = null;
                }
            }

            @Override
            public void onError(String utteranceId) {
                onDone(utteranceId);
            }
        });
    }

    /** Speaks the text, replacing whatever was being spoken. */
    public void speakTTS(String id, String speech) {
        mCurrentId = id;
        mTts.speak(speech, TextToSpeech.QUEUE_FLUSH, null, id);
    }

    /**
     * Stops the speech if it is the page's; shutdown also releases the engine.
     */
    public void stopTTS(String id, boolean shutdown) {
        if (id != null && id.equals(mCurrentId)) {
            mCurrentId = null;
            mTts.stop();
        }
        if (shutdown) {
            mTts.shutdown();
        }
    }

    /** Speaks in the reader's TTS locale (a language tag such as "en-GB") when the app has set one. */
    public static void applyLocale(TextToSpeech tts) {
        String locale = ReaderManagerInstance.getInstance().getConfigManager().getTTSLocale();
        if (locale != null && !locale.isEmpty()) {
            tts.setLanguage(Locale.forLanguageTag(locale.replace('_', '-')));
        }
    }

    /** The page being spoken, or null. */
    public String getCurrentId() {
        return mCurrentId;
    }
}
