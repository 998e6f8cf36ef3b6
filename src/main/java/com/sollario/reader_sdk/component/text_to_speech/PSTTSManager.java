package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.widget.CustomTTSTalker;
import com.sollario.utilities.FileManipUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Articles' speech saved for listening offline: the system's text-to-speech writes one audio file
 * per paragraph (0.wav, 1.wav, ...) into a folder of the article under files/tts/. The folder is
 * written under a temporary name and renamed once every paragraph is done, so a folder that
 * exists holds the whole article.
 */
public class PSTTSManager {
    private static final String TAG = "PS_" + PSTTSManager.class.getSimpleName();

    private final Context mContext;

    public PSTTSManager(Context context) {
        mContext = context;
    }

    public boolean isTTSAudioSaved(String guid) {
        return getTTSAudioDir(guid).isDirectory();
    }

    /**
     * The folder of the article's saved audio, one file per paragraph.
     */
    public File getTTSAudioDir(String guid) {
        return new File(mContext.getFilesDir(), "tts/" + BufferedDiskBasedCache.getFilenameForKey(guid));
    }

    /**
     * Speaks the article's paragraphs into files, in the locale set for the reader; the listener
     * gets null once all are saved.
     */
    public void saveTTSAudio(final TTSData data, final IContentManager.IContentListener<IContent> listener) {
        final File dir = getTTSAudioDir(data.getGuid());
        final File part = new File(dir.getPath() + ".part");
        final List<String> paragraphs = data.getParagraphs();
        final AtomicBoolean finished = new AtomicBoolean();
        final AtomicInteger done = new AtomicInteger();
        final TextToSpeech[] tts = new TextToSpeech[1];
        PSThreadManager.getInstance().submitOnUiThread(() -> tts[0] = new TextToSpeech(mContext, status -> {
            if (status != TextToSpeech.SUCCESS || paragraphs == null || paragraphs.isEmpty()) {
                finish(tts[0], finished, part, null, listener);
                return;
            }
            CustomTTSTalker.applyLocale(tts[0]);
            FileManipUtils.deleteRecursively(part);
            part.mkdirs();
            tts[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    if (done.incrementAndGet() == paragraphs.size()) {
                        finish(tts[0], finished, part, dir, listener);
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    finish(tts[0], finished, part, null, listener);
                }
            });
            for (int i = 0; i < paragraphs.size(); i++) {
                if (tts[0].synthesizeToFile(paragraphs.get(i), null, new File(part, i + ".wav"), data.getGuid() + "#" + i) != TextToSpeech.SUCCESS) {
                    finish(tts[0], finished, part, null, listener);
                    return;
                }
            }
        }));
    }

    /**
     * Deletes the article's saved audio; failed() when there is none or it cannot be deleted.
     */
    public void removeTTSAudio(final String guid, final IContentManager.IContentListener<IContent> listener) {
        PSThreadManager.getInstance().submit(() -> {
            File dir = getTTSAudioDir(guid);
            if (!dir.isDirectory() || !FileManipUtils.deleteRecursively(dir)) {
                throw new IllegalStateException("no saved audio for " + guid);
            }
            return null;
        }, listener, TAG);
    }

    /**
     * Ends a save once: keeps the files under their final name when saved is given, else drops
     * them, and answers the listener.
     */
    private void finish(TextToSpeech tts, AtomicBoolean finished, File part, File saved, IContentManager.IContentListener<IContent> listener) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        tts.shutdown();
        boolean ok = saved != null && part.renameTo(saved);
        if (!ok) {
            FileManipUtils.deleteRecursively(part);
        }
        PSThreadManager.getInstance().submitOnUiThread(() -> {
            if (ok) {
                listener.deliverContent(null);
            } else {
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG,
                        new IllegalStateException("text-to-speech could not save the audio")));
            }
        });
    }
}
