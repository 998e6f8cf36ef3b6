/*
 * A panel for reading aloud that starts hidden. It inflates its layout, binds the play and pause
 * buttons, the save label, the paragraph label and the seek bar, and passes each tap to the
 * callback. setTextToSpeechCallback must run before any control is used, because every listener
 * calls that callback. The seek bar's progress is the 0-based paragraph index. The label shows
 * that index 1-based against the total. A seek is reported only when a drag ends, so showTTS and
 * onParagraphChange can move the bar without reporting anything back.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollario.reader_sdk.R;

/**
 * The text-to-speech panel: play and pause, a seek bar over the paragraphs, save or remove the
 * audio, close. Taps go to the ITextToSpeechCallback; the panel starts hidden.
 */
public class PSTextToSpeechView extends FrameLayout {
    private final TextView mPlay;
    private final TextView mPause;
    private final TextView mSave;
    private final TextView mParagraph;
    private final SeekBar mSeekBar;
    /**
     * Null until setTextToSpeechCallback is called; every click and seek listener dereferences it.
     */
    private ITextToSpeechCallback mCallback;

    public PSTextToSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ps_text_to_speech_view, this);
        mPlay = findViewById(R.id.ttsPlay);
        mPause = findViewById(R.id.ttsPause);
        mSave = findViewById(R.id.ttsSave);
        mParagraph = findViewById(R.id.ttsParagraph);
        mSeekBar = findViewById(R.id.ttsSeekBar);
        findViewById(R.id.ttsClose).setOnClickListener(v -> mCallback.onClose());
        // Play and pause swap which button is visible before the callback is told, so pause is the
        // visible button while reading.
        mPlay.setOnClickListener(v -> {
            showPlaying(true);
            mCallback.togglePlayback(true);
        });
        mPause.setOnClickListener(v -> {
            showPlaying(false);
            mCallback.togglePlayback(false);
        });
        mSave.setOnClickListener(v -> mCallback.toggleAudioClick());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, so the label also follows
                // showTTS and onParagraphChange.
                updateParagraphLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One seek is reported when the drag ends.
                mCallback.onSeekBarChanged(seekBar.getProgress());
            }
        });
        setVisibility(View.GONE);
    }

    public void setTextToSpeechCallback(ITextToSpeechCallback callback) {
        mCallback = callback;
    }

    public boolean isHidden() {
        // INVISIBLE counts as hidden as well as GONE.
        return getVisibility() != View.VISIBLE;
    }

    /**
     * Shows the panel for max paragraphs with the given one (0-based) selected.
     */
    public void showTTS(int max, int index) {
        // The maximum is the last index. For 12 paragraphs the bar runs 0..11, and for 0
        // paragraphs it is clamped to 0 rather than -1.
        mSeekBar.setMax(Math.max(max - 1, 0));
        mSeekBar.setProgress(index);
        // Refreshed here as well, because setProgress reports no change when the index is already
        // set but the maximum may have changed.
        updateParagraphLabel();
        setVisibility(View.VISIBLE);
    }

    public void hideTTS() {
        setVisibility(View.GONE);
    }

    /** Back to the stopped state: play shown, pause hidden. */
    public void resetViews() {
        showPlaying(false);
    }

    public void setBookMarked(boolean bookMarked) {
        mSave.setText(bookMarked ? R.string.tts_remove : R.string.tts_save);
    }

    public void onParagraphChange(int index) {
        // Only a touch drag ends in onStopTrackingTouch, so a move made by the player is not
        // reported back to the callback.
        mSeekBar.setProgress(index);
    }

    private void showPlaying(boolean playing) {
        mPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        mPause.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private void updateParagraphLabel() {
        // Both values are shifted to 1-based. Progress 2 with max 11 passes 3 and 12 to the
        // format.
        mParagraph.setText(getResources().getString(R.string.tts_paragraph, mSeekBar.getProgress() + 1, mSeekBar.getMax() + 1));
    }

    /**
     * What the panel's controls ask for.
     */
    public interface ITextToSpeechCallback {
        void onClose();

        void togglePlayback(boolean isPlaying);

        void onSeekBarChanged(int progress);

        void toggleAudioClick();
    }
}
