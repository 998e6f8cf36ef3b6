/*
 * Inline "download on read" prompt that inflates its layout once at construction. It tints its
 * switch from the reader toolbar colour and swaps default texts for translated ones where
 * available. A tap on either answer sends the edition guid, the yes/no choice and the
 * remember-switch state to Flutter through ReaderPluginLauncher's static channel. It then hides
 * itself and clears the launcher's show flag. setEditionGuid should be called before a tap,
 * otherwise the map carries a null guid.
 */
package com.sollario.feedapp.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.sollario.feedapp.R;
import com.sollario.feedapp.ReaderPluginLauncher;
import com.sollario.feedapp.language.Language;
import com.sollario.feedapp.utilities.Utils;

import java.util.HashMap;

public class DownloadEditionDialog extends FrameLayout {
    private Context mContext;
    private View rootView;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvYes;
    private TextView tvNo;
    private TextView tvRememberDecision;
    private SwitchCompat switchButton;


    /**
     * Defaults to no download; only the yes and no buttons change it.
     */
    private boolean shouldDownload = false;
    /**
     * Starts true and is changed only by the switch listener, so without a toggle the callback
     * reports true.
     */
    private boolean shouldRemember = true;

    private String editionGuid;

    public DownloadEditionDialog(Context context) {
        super(context);
        init(context);
    }

    public DownloadEditionDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadEditionDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DownloadEditionDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initView();
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }


    private void initView() {
        LayoutInflater li = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the inflated view is returned and can be added
        // explicitly at the end of initView.
        rootView = li.inflate(R.layout.layout_custom_download_view, this, false);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvDesc = rootView.findViewById(R.id.tvDesc);
        tvYes = rootView.findViewById(R.id.tvYes);
        tvNo = rootView.findViewById(R.id.tvNo);
        tvRememberDecision = rootView.findViewById(R.id.tvRememberDecision);
        switchButton = rootView.findViewById(R.id.switchButton);


        // Each button records its answer before the shared callback runs, so the sent map carries
        // the tapped choice.
        tvYes.setOnClickListener(v -> {
            shouldDownload = true;
            flutterChannelCallback();
        });

        tvNo.setOnClickListener(v -> {
            shouldDownload = false;
            flutterChannelCallback();
        });


        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> shouldRemember = isChecked);


        // State order pairs with the colour arrays below: index 0 is unchecked, index 1 is
        // checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        // The checked track uses the reader toolbar colour only when both a toolbar theme and its
        // colour string are set; otherwise both states are gray.
        int[] colors = new int[]{
                Color.GRAY,
                (ReaderPluginLauncher.toolbarTheme != null && ReaderPluginLauncher.toolbarTheme.getToolbarColor() != null) ? Utils.getColorFromHexString(ReaderPluginLauncher.toolbarTheme.getToolbarColor()) : Color.GRAY
        };

        // The thumb is tinted white in both states, while the track follows the state colours
        // above.
        Drawable thumbDrawable = DrawableCompat.wrap(switchButton.getThumbDrawable());
        DrawableCompat.setTintList(thumbDrawable, new ColorStateList(states, new int[]{Color.WHITE, Color.WHITE}));
        Drawable trackDrawable = DrawableCompat.wrap(switchButton.getTrackDrawable());
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(states, colors));


        setupLanguageTranslations();
        // rootView has no parent, so getRootView returns the inflated view itself, which becomes
        // this frame's child.
        addView(rootView.getRootView());
    }

    private void setupLanguageTranslations() {
        Language language = Language.getInstance();
        if (language != null) {
            // Each label keeps its layout text unless the matching translation passes
            // Utils.isValidString; a null Language instance leaves every default in place.
            if (Utils.isValidString(language.downloadEditionTitle)) {
                tvTitle.setText(language.downloadEditionTitle);
            }
            if (Utils.isValidString(language.downloadEditionDesc)) {
                tvDesc.setText(language.downloadEditionDesc);
            }
            if (Utils.isValidString(language.yesPlease)) {
                tvYes.setText(language.yesPlease);
            }
            if (Utils.isValidString(language.noThanks)) {
                tvNo.setText(language.noThanks);
            }
            if (Utils.isValidString(language.rememberDecision)) {
                tvRememberDecision.setText(language.rememberDecision);
            }
        }


    }

    private void flutterChannelCallback() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("editionGuid", editionGuid);
        params.put("shouldDownloadOnRead", shouldDownload);
        params.put("shouldRemember", shouldRemember);
        // The Dart side receives the method name "downloadOnReadChanged" with these three keys.
        ReaderPluginLauncher.channel.invokeMethod("downloadOnReadChanged", params);
        // GONE removes the prompt from layout as well as hiding it, and clearing the launcher flag
        // records that it has been answered.
        setVisibility(GONE);
        ReaderPluginLauncher.shouldShowDownloadOnReadDialogue = false;
    }
}
