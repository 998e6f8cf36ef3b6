package com.sollario.feedapp.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.PSPagesAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.reader.PSReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The edition (replica) reader: the edition's pages as images. Fit to width (the broadsheet
 * setting) shows each page scaled to the screen's width; with double pages (DPS) the pages after
 * the front page go two a screen. TOGGLE_FIT_TO_WIDTH switches from one to the other and notifies
 * UPDATED_FIT_TO_WIDTH; a tap on a page notifies PDF_TAPPED.
 */
public class FlutterEditionReader extends PSReader<ReaderEdition> {
    private static final String TAG = "FlutterEditionReader";
    private static final String ARG_SOURCES = "sources";
    private static final String ARG_FIT_TO_WIDTH = "fitToWidth";
    private boolean mFitToWidth;
    private boolean mDoublePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IConfigManager config = ReaderManagerInstance.getInstance().getConfigManager();
        mFitToWidth = config.isBroadsheet();
        mDoublePage = config.isDPSOnLaunch();
    }

    @Override
    public PageGroups getPageGroups() {
        PageGroups pages = super.getPageGroups();
        if (pages == null || !mDoublePage) {
            return pages;
        }
        PageGroups spreads = new PageGroups();
        List<BaseReaderPage> list = pages.getPageList();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0 && i % 2 == 0) {
                spreads.get(spreads.size() - 1).add(list.get(i));
            } else {
                spreads.addPage(list.get(i));
            }
        }
        return spreads;
    }

    /**
     * Each screen shows its pages from the edition's folder once downloaded, else from the server.
     */
    @Override
    protected void loadAdapter() {
        mPagesAdapter = new PSPagesAdapter(getChildFragmentManager(), mPageGroups) {
            @Override
            protected Fragment createFragment(int position) {
                ArrayList<String> sources = new ArrayList<>();
                for (BaseReaderPage page : mPageGroups.get(position)) {
                    sources.add(page.isDownloaded() ? new File(page.getContentDir(), page.getFileName()).getPath() : page.getUrl());
                }
                Bundle args = new Bundle();
                args.putStringArrayList(ARG_SOURCES, sources);
                args.putBoolean(ARG_FIT_TO_WIDTH, mFitToWidth);
                PageFragment fragment = new PageFragment();
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    @Override
    public boolean handleAction(Action action) {
        if (action == null || action.getName() != Action.ActionName.TOGGLE_FIT_TO_WIDTH || !usable() || mPagesAdapter == null) {
            return super.handleAction(action);
        }
        mFitToWidth = !mFitToWidth;
        mDoublePage = !mFitToWidth;
        // Opens again on the page shown.
        requireArguments().putString(ARG_PAGE_ID, getCurrentPage().getPageId());
        mViewPager.clearOnPageChangeListeners();
        loadReader();
        Action updated = new Action(Action.ActionName.UPDATED_FIT_TO_WIDTH, TAG);
        updated.addParam(Action.ActionParam.FIT_TO_WIDTH, mFitToWidth);
        ReaderManagerInstance.getInstance().getActionManager().notify(addDefaultParams(updated));
        return true;
    }

    /**
     * Shows the image (a file path or a URL) in the view once it is read off the main thread; the
     * gallery and the page browser load theirs the same way.
     */
    public static void load(ImageView image, String source) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                Bitmap bitmap;
                if (source.startsWith("/")) {
                    bitmap = BitmapFactory.decodeFile(source);
                } else {
                    byte[] bytes = RequestQueueSingleton.getInstance(image.getContext()).fetch(source);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                PSThreadManager.getInstance().submitOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (Exception e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }, TAG);
    }

    /**
     * One screen of the reader: its pages side by side, in a vertical scroll when fitted to width.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            boolean fitToWidth = requireArguments().getBoolean(ARG_FIT_TO_WIDTH);
            LinearLayout row = new LinearLayout(getContext());
            for (String source : requireArguments().getStringArrayList(ARG_SOURCES)) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(fitToWidth);
                image.setScaleType(fitToWidth ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);
                row.addView(image, new LinearLayout.LayoutParams(0, fitToWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, 1));
                load(image, source);
            }
            row.setOnClickListener(v -> ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.PDF_TAPPED, TAG)));
            if (!fitToWidth) {
                return row;
            }
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(row);
            return scroll;
        }
    }
}
