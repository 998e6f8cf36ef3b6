package com.sollario.reader_sdk.fragment.page.popup;

import android.os.Bundle;
import android.text.TextUtils;

import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.WebViewFragment;
import com.sollario.utilities.FileManipUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * One article of the popup reader: the article's HTML in a WebViewFragment, from the downloaded
 * file when there is one, else fetched from its URL. A tap on the article toggles the nav bars.
 */
public class PopupPageFragment extends WebViewFragment {
    private static final String ARG_POPUP_PAGE = "popupPage";

    private PopupPage mPopupPage;
    private PopupContentObject mPopupContentObject;

    public static PopupPageFragment newInstance(PopupPage page) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_POPUP_PAGE, page);
        args.putString(ARGS_URL, page.getUrl());
        args.putBoolean(ARGS_HAS_CLICK_LISTENER, true);
        PopupPageFragment fragment = new PopupPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupArguments(Bundle arguments) {
        super.setupArguments(arguments);
        mPopupPage = arguments.getParcelable(ARG_POPUP_PAGE);
    }

    /**
     * Reads the article's HTML (a background fetch when it is not on disk), then shows it; the
     * URL itself is loaded when the HTML cannot be had.
     */
    @Override
    public void loadContent() {
        if (mHtmlContent != null || mPopupPage == null) {
            super.loadContent();
            return;
        }
        File file = getArticleFile();
        if (file != null && file.exists()) {
            setHtml(readFile(file));
            super.loadContent();
            return;
        }
        String url = mPopupPage.getUrl();
        if (TextUtils.isEmpty(url)) {
            super.loadContent();
            return;
        }
        PSThreadManager.getInstance().submit(() -> {
            String html = null;
            try {
                html = new String(RequestQueueSingleton.getInstance().fetch(url), StandardCharsets.UTF_8);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            String fetched = html;
            mUIHandler.post(() -> {
                if (usable()) {
                    setHtml(fetched);
                    super.loadContent();
                }
            });
        }, "PopupPageFragment");
    }

    private File getArticleFile() {
        if (TextUtils.isEmpty(mPopupPage.getContentDir()) || TextUtils.isEmpty(mPopupPage.getFileName())) {
            return null;
        }
        File dir = new File(mPopupPage.getContentDir());
        if (!dir.isAbsolute()) {
            dir = new File(requireContext().getFilesDir(), mPopupPage.getContentDir());
        }
        return new File(dir, mPopupPage.getFileName());
    }

    private String readFile(File file) {
        try {
            return FileManipUtils.loadFileAsString(getActivity(), file.getCanonicalPath());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setHtml(String html) {
        mHtmlContent = html;
        if (html != null) {
            mPopupContentObject = new PopupContentObject(getShareLink(), html);
        }
    }

    private String getShareLink() {
        return ReaderManagerInstance.getInstance().getSharingManager().getShareLink(mPopupPage.getUrl());
    }

    public PopupPage getPopupPage() {
        return mPopupPage;
    }

    /** The article's loaded content, or null before its HTML is read. */
    public PopupContentObject getPopupContentObject() {
        return mPopupContentObject;
    }

    /** Opens the share sheet with the article's title and link. */
    public void sharePage() {
        ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), mPopupPage.getDisplayName(), mPopupPage.getUrl());
    }

    /** Applies the stored "popupfontsize" to the article. */
    public void adjustFontTextSize() {
        adjustFontSize();
    }
}
