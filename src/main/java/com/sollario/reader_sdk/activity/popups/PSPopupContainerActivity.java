package com.sollario.reader_sdk.activity.popups;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.fontadjuster.FontAdjusterView;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataParser;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.fragment.reader.PSReader;

import java.util.LinkedList;

/**
 * The activity ReaderManager.loadReader starts for a reader. It shows getLayout(), loads the
 * edition named by the intent through the content manager and hosts the intent's reader fragment
 * in the intent's container. In order: onCreate runs doPostOnCreate, which runs setupViews and
 * then loads the edition; once it is delivered the reader is added and setReader called; the
 * first doPostOnResume follows setReader (then every onResume).
 * <p>
 * As an action observer (enabled from doPostOnResume to onPause) it shows and hides the bars
 * (NAVBAR_TOGGLE, TOGGLE_NAVBAR_VISIBILITY) through the show/hide hooks, toggles the font adjuster
 * and the text-to-speech panel (notifying FONT_ADJUSTER_VISIBILITY_CHANGED and
 * TTS_DIALOG_VISIBILITY_CHANGED), opens and closes the page browser in pageBrowser_container
 * (TOGGLE_PAGEBROWSER) and opens a custom view's URI (OPEN_CUSTOM_VIEW). The reader fragment
 * moves between pages itself. Every action handled is kept in mActionStack.
 */
public abstract class PSPopupContainerActivity extends AppCompatActivity implements IActionListener, PSTextToSpeechView.ITextToSpeechCallback {
    private static final String TAG = "PS_" + "PSPopupContainerActivity";
    private static final int ACTION_STACK_SIZE = 10;

    protected IReader<?> mReaderFragment;
    protected ReaderEdition mCurrentEdition;
    /** The latest actions handled, oldest first. */
    protected LinkedList<Action> mActionStack = new LinkedList<>();
    protected boolean mNavBarsAreVisible = true;
    protected PSTextToSpeechView mTextToSpeechView;
    private FontAdjusterView mFontAdjusterView;
    private boolean mIsRecreate;

    /** The layout shown; it holds the reader's and the page browser's containers. */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
        doPostOnCreate(savedInstanceState != null);
    }

    /** Sets up the views, then loads the edition for the reader. */
    protected void doPostOnCreate(boolean isRecreate) {
        mIsRecreate = isRecreate;
        setupViews();
        Intent intent = getIntent();
        ReaderManagerInstance.getInstance().getContentManager().getEdition(intent.getStringExtra(ReaderManager.EXTRA_EDITION_GUID),
                intent.getStringExtra(ReaderManager.EXTRA_PAGE_TYPE), new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        if (!isFinishing()) {
                            showReader((ReaderEdition) content);
                        }
                    }

                    @Override
                    public void failed(ContentException e) {
                        ReaderManager.reportError(e);
                        finish();
                    }
                });
    }

    /** Finds the panels the container drives: the font adjuster and the text-to-speech panel. */
    public void setupViews() {
        mFontAdjusterView = findViewById(R.id.fontadjusterView);
        mTextToSpeechView = findViewById(R.id.psTextToSpeechView);
        if (mTextToSpeechView != null) {
            mTextToSpeechView.setTextToSpeechCallback(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void showReader(ReaderEdition edition) {
        mCurrentEdition = edition;
        Intent intent = getIntent();
        int layoutId = intent.getIntExtra(ReaderManager.EXTRA_LAYOUT_ID, 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(layoutId);
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), intent.getStringExtra(ReaderManager.EXTRA_FRAGMENT_CLASS));
            Bundle args = new Bundle();
            args.putString(PSReader.ARG_PAGE_ID, intent.getStringExtra(ReaderManager.EXTRA_PAGE_ID));
            args.putInt(PSReader.ARG_PAGE_NUM, intent.getIntExtra(ReaderManager.EXTRA_PAGE_NUM, 0));
            fragment.setArguments(args);
            fragmentManager.beginTransaction().replace(layoutId, fragment).commit();
        }
        IReader<ReaderEdition> reader = (IReader<ReaderEdition>) fragment;
        reader.setPageCollection(edition);
        setReader(reader);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            doPostOnResume(mIsRecreate);
        }
    }

    /** The reader fragment shown; set before it loads its pages. */
    public <T extends PageCollection> void setReader(IReader<T> reader) {
        mReaderFragment = reader;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReaderFragment != null) {
            doPostOnResume(mIsRecreate);
        }
    }

    /** Runs once the reader is set and the activity resumed: the container handles actions again. */
    protected void doPostOnResume(boolean isRecreate) {
        ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);
    }

    @Override
    protected void onDestroy() {
        ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        super.onDestroy();
    }

    protected void showNavBar() {
        mNavBarsAreVisible = true;
    }

    protected void showFooterNavBar() {
        mNavBarsAreVisible = true;
    }

    protected void hideNavBar(boolean animate) {
        mNavBarsAreVisible = false;
    }

    protected void hideFooterNavBar(boolean animate) {
        mNavBarsAreVisible = false;
    }

    @Override
    public boolean handleAction(Action action) {
        mActionStack.add(action);
        if (mActionStack.size() > ACTION_STACK_SIZE) {
            mActionStack.removeFirst();
        }
        switch (action.getName()) {
            case NAVBAR_TOGGLE:
                if (isPageBrowserShown()) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    setNavBarsVisible(!mNavBarsAreVisible);
                }
                return true;
            case TOGGLE_NAVBAR_VISIBILITY:
                setNavBarsVisible(Integer.valueOf(View.VISIBLE).equals(action.getParam(Action.ActionParam.VISIBILITY)));
                return true;
            case TOGGLE_PAGEBROWSER:
                if (isPageBrowserShown()) {
                    getSupportFragmentManager().popBackStack();
                } else if (mReaderFragment != null) {
                    mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                }
                return true;
            case FONT_ADJUSTER:
                if (mFontAdjusterView != null) {
                    if (mFontAdjusterView.isHidden()) {
                        mFontAdjusterView.showFontAdjuster();
                    } else {
                        mFontAdjusterView.hideFontAdjuster();
                    }
                    notifyVisibility(Action.ActionName.FONT_ADJUSTER_VISIBILITY_CHANGED, !mFontAdjusterView.isHidden());
                }
                return true;
            case TOGGLE_TTS_DIALOG:
                if (mTextToSpeechView != null) {
                    if (mTextToSpeechView.isHidden()) {
                        mTextToSpeechView.showTTS(getCurrentParagraphCount(), 0);
                        notifyVisibility(Action.ActionName.TTS_DIALOG_VISIBILITY_CHANGED, true);
                    } else {
                        onClose();
                    }
                }
                return true;
            case OPEN_CUSTOM_VIEW:
                Object uri = action.getParam(Action.ActionParam.URI);
                if (uri instanceof String && !TextUtils.isEmpty((String) uri)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) uri)));
                }
                return true;
            default:
                return false;
        }
    }

    private void setNavBarsVisible(boolean visible) {
        if (visible) {
            showNavBar();
            showFooterNavBar();
        } else {
            hideNavBar(true);
            hideFooterNavBar(true);
        }
    }

    private boolean isPageBrowserShown() {
        return getSupportFragmentManager().findFragmentById(R.id.pageBrowser_container) != null;
    }

    private void notifyVisibility(Action.ActionName name, boolean visible) {
        Action action = new Action(name, TAG);
        action.addParam(Action.ActionParam.VISIBILITY, visible ? View.VISIBLE : View.GONE);
        ReaderManagerInstance.getInstance().getActionManager().notify(action);
    }

    /** The content of the article on screen, or null when it is not loaded. */
    private PopupContentObject getCurrentContent() {
        if (mReaderFragment == null || mReaderFragment.getPagesAdapter() == null) {
            return null;
        }
        Fragment page = mReaderFragment.getPagesAdapter().getExistingFragment(mReaderFragment.getCurrentPageIndex());
        return page instanceof PopupPageFragment ? ((PopupPageFragment) page).getPopupContentObject() : null;
    }

    private int getCurrentParagraphCount() {
        PopupContentObject content = getCurrentContent();
        return content == null ? 1 : TTSDataParser.parseTTSContent(content).getParagraphs().size();
    }

    /*
     * Text-to-speech panel: the article on screen is spoken by the reader (TTS_SPEAK, TTS_STOP).
     */
    @Override
    public void togglePlayback(boolean isPlaying) {
        PopupContentObject content = getCurrentContent();
        if (content == null) {
            return;
        }
        Action action = new Action(isPlaying ? Action.ActionName.TTS_SPEAK : Action.ActionName.TTS_STOP, TAG);
        action.addParam(Action.ActionParam.POPUP_ID, content.getGuid());
        action.addParam(Action.ActionParam.TTS_SPEECH, TextUtils.join("\n", TTSDataParser.parseTTSContent(content).getParagraphs()));
        action.addParam(Action.ActionParam.TTS_BOOLEAN, false);
        ReaderManagerInstance.getInstance().getActionManager().notify(action);
    }

    @Override
    public void onClose() {
        togglePlayback(false);
        mTextToSpeechView.hideTTS();
        mTextToSpeechView.resetViews();
        notifyVisibility(Action.ActionName.TTS_DIALOG_VISIBILITY_CHANGED, false);
    }

    /** The article is spoken whole, so there is no paragraph to move to. */
    @Override
    public void onSeekBarChanged(int progress) {
    }

    /** Saving the speech is left to the app's own panel helper. */
    @Override
    public void toggleAudioClick() {
    }
}
