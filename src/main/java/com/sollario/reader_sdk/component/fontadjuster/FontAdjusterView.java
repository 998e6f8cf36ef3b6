/*
 * Inflates ps_font_adjuster_view into itself and wires its fontAdjusterStep view to send a
 * FONT_RESIZE action through the reader's action manager; showing and hiding only toggle
 * visibility.
 */
package com.sollario.reader_sdk.component.fontadjuster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The font-size panel for article text. Its button asks the reader for the next text size
 * (FONT_RESIZE without a size). The panel starts hidden.
 */
public class FontAdjusterView extends FrameLayout {
    private static final String TAG = "PS_" + "FontAdjusterView";

    public FontAdjusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ps_font_adjuster_view, this);
        findViewById(R.id.fontAdjusterStep).setOnClickListener(v -> {
            try {
                // Any error from reaching or notifying the action manager is wrapped as an
                // EXCEPTION ContentException and reported, instead of leaving the click handler.
                ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.FONT_RESIZE, TAG));
            } catch (Throwable t) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(t);
                ReaderManager.reportError(ce);
            }
        });
        // GONE, so the panel takes no room until showFontAdjuster.
        setVisibility(View.GONE);
    }

    public boolean isHidden() {
        // INVISIBLE counts as hidden too, not only GONE.
        return getVisibility() != View.VISIBLE;
    }

    public void showFontAdjuster() {
        setVisibility(View.VISIBLE);
    }

    public void hideFontAdjuster() {
        setVisibility(View.GONE);
    }
}
