/*
 * Player bar for text-to-speech. It wires play, pause, download and close buttons and a paragraph
 * seek bar to an ITextToSpeechCallback. It also registers itself as handler on
 * TextToSpeechSDKLauncher's static channel so Flutter can size and move the seek bar. Seek bar
 * progress is zero-based, while the label shows one-based paragraph numbers. Every button and the
 * end of a seek drag call the callback, which is set only after construction, so
 * setTextToSpeechCallback must run before the user interacts.
 */
package com.sollario.feedapp.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.sollario.feedapp.R;
import com.sollario.feedapp.TextToSpeechSDKLauncher;
import com.sollario.feedapp.language.Language;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class TextToSpeechView extends FrameLayout implements MethodChannel.MethodCallHandler {
    private Context mContext;
    private View rootView;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvCount;
    private TextView btnClose;
    private AppCompatImageView imgPlay;
    private AppCompatImageView imgDownload;
    private AppCompatImageView imgPause;
    private AppCompatSeekBar seekBar;

    /**
     * Last value given to setBookMarked; it selects the download or delete icon.
     */
    private boolean isBookMarked;

    private ITextToSpeechCallback textToSpeechCallback;

    public TextToSpeechView(Context context) {
        super(context);
        init(context);
    }

    public TextToSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextToSpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // setMethodCallHandler replaces any earlier handler, so the most recently constructed view
        // receives the channel's calls; the launcher's channel must already exist when the view is
        // built.
        TextToSpeechSDKLauncher.channel.setMethodCallHandler(this);
        initView();
        setupSeekBar();
        setUpLanguageTranslations();
    }


    private void initView() {
        LayoutInflater li = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.layout_text_to_speech_view, this, false);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvDesc = rootView.findViewById(R.id.tvDesc);
        tvCount = rootView.findViewById(R.id.tvCount);
        btnClose = rootView.findViewById(R.id.btnClose);
        imgPlay = rootView.findViewById(R.id.imgPlay);
        imgDownload = rootView.findViewById(R.id.imgDownload);
        imgPause = rootView.findViewById(R.id.imgPause);
        // The seek bar id is resolved from a different R class than the other views.
        seekBar = rootView.findViewById(de.swoosh.swoosh.R.id.seekBar);

        btnClose.setOnClickListener(v -> {
            textToSpeechCallback.onClose();
        });

        // Play and pause swap which of the two icons is visible, keeping exactly one shown, then
        // report the new playing state.
        imgPlay.setOnClickListener(v -> {
            imgPlay.setVisibility(GONE);
            imgPause.setVisibility(VISIBLE);
            textToSpeechCallback.togglePlayback(true);
        });

        imgPause.setOnClickListener(v -> {
            imgPause.setVisibility(GONE);
            imgPlay.setVisibility(VISIBLE);
            textToSpeechCallback.togglePlayback(false);
        });

        imgDownload.setOnClickListener(view -> {
            textToSpeechCallback.onBookmarkClicked();
        });

        addView(rootView.getRootView());

    }


    private void setUpLanguageTranslations() {
       Language language = Language.getInstance();
        if(language != null) {
            if (!TextUtils.isEmpty(language.textToSpeechTitle)) {
                tvTitle.setText(language.textToSpeechTitle);
            }

            if (!TextUtils.isEmpty(language.textToSpeechDescription)) {
                tvDesc.setText(language.textToSpeechDescription);
            }

            if (!TextUtils.isEmpty(language.close)) {
                btnClose.setText(language.close);
            }
        }
    }

    private void setupSeekBar() {
        // SeekBar ranges 0..max, so both values are shifted by one for display; with max 9 and
        // progress 0 the label reads "1/10". It runs once before the listener is set so the label
        // is filled from the start.
        updateParagraphLabel(seekBar.getProgress() + 1, seekBar.getMax() + 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for programmatic setProgress calls from the channel, so the
                // label follows playback as well as drags.
                updateParagraphLabel(seekBar.getProgress() + 1, seekBar.getMax() + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position after a drag is reported, not each intermediate step.
                textToSpeechCallback.onSeekBarChanged(seekBar.getProgress());
            }
        });
    }

    private void updateParagraphLabel(int progress, int max) {
        try {
            // Text from string resources is set first; translated versions below overwrite it when
            // present.
            tvCount.setText(mContext.getString(R.string.paragraph) + " " + progress + "/" + max);
            tvCount.setContentDescription(mContext.getString(R.string.paragraph) + " " + progress + " of " + max);

            Language language = Language.getInstance();
            if(language != null && !TextUtils.isEmpty(language.paragraphs)) {
                tvCount.setText(language.paragraphs + " " + progress + "/" + max);
                // The spoken description is replaced only when both the paragraphs and of
                // translations are non-empty; otherwise the resource-based description stays.
                if(!TextUtils.isEmpty(language.of)) {
                    tvCount.setContentDescription(language.paragraphs + " " + progress + language.of + max);
                }
            }
        } catch (Throwable t) {
            // Any failure while building the label is printed and swallowed, so seek updates never
            // throw from here.
            t.printStackTrace();
        }
    }

    public void setTextToSpeechCallback(ITextToSpeechCallback textToSpeechCallback) {
        this.textToSpeechCallback = textToSpeechCallback;
    }

    @Override
    public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            // Flutter sends the paragraph count as "max". Setting max to count minus one makes the
            // zero-based range cover each paragraph: a count of 5 gives range 0..4 and a label
            // ending "/5". Map values are unboxed to int.
            case "seekBarMaxSize":
                if (call.arguments != null) {
                    HashMap<String, Integer> args = (HashMap) call.arguments;
                    int maxSize = args.get("max");
                    int playIndex = args.get("playIndex");
                    seekBar.setMax(maxSize - 1);
                    seekBar.setProgress(playIndex);
                }
                break;
            case "updateSeekBar":
                if (call.arguments != null) {
                    HashMap<String, Integer> args = (HashMap) call.arguments;
                    int currentIndex = args.get("currentIndex");
                    seekBar.setProgress(currentIndex);
                }
                break;
            // Only the play and pause icons are reset; the seek bar position is left unchanged.
            case "resetSeekBar":
                imgPause.setVisibility(GONE);
                imgPlay.setVisibility(VISIBLE);
                break;
            // Other method names are ignored.
            default:
                break;
        }

    }

    public void setBookMarked(boolean bookMarked) {
        isBookMarked = bookMarked;
        // When bookmarked, the button shows the delete icon and description, otherwise the
        // download ones, so the same button switches meaning.
        final Drawable downloadDrawable = ContextCompat.getDrawable(mContext, isBookMarked ? R.drawable.text_to_speech_delete_white : R.drawable.text_to_speech_download_white);
        String contentDescription = isBookMarked ? mContext.getString(R.string.tts_delete_content_description) : mContext.getString(R.string.tts_download_content_description);
        imgDownload.setContentDescription(contentDescription);
        imgDownload.setImageDrawable(downloadDrawable);
    }


    /**
     * Implemented by the host to receive user actions from this view.
     */
    public interface ITextToSpeechCallback {
        void onBookmarkClicked();

        /**
         * Receives the zero-based seek bar index.
         */
        void onSeekBarChanged(int progress);

        void onClose();

        void togglePlayback(boolean isPlaying);
    }
}
