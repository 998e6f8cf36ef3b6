package com.sollario.reader_sdk.activity.popups;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.fragment.reader.PSReader;

import java.util.LinkedList;

/**
 * The activity ReaderManager.loadReader starts for a reader. It shows getLayout(), loads the
 * edition named by the intent through the content manager and hosts the intent's reader fragment
 * in the intent's container. In order: onCreate runs doPostOnCreate, which runs setupViews and
 * then loads the edition; once it is delivered the reader is added and setReader called; the
 * first doPostOnResume follows setReader (then every onResume). Unless the config allows
 * screenshots, the window is secure.
 * <p>
 * It observes actions from doPostOnResume to onPause; the subclass handles them, shows and hides
 * the bars through the show/hide hooks and drives the panels.
 */
public abstract class PSPopupContainerActivity extends AppCompatActivity implements IActionListener, PSTextToSpeechView.ITextToSpeechCallback {
    protected IReader<?> mReaderFragment;
    protected ReaderEdition mCurrentEdition;
    protected LinkedList<Action> mActionStack = new LinkedList<>();
    protected boolean mNavBarsAreVisible = true;
    protected PSTextToSpeechView mTextToSpeechView;
    private boolean mIsRecreate;

    /** The layout shown; it holds the reader's and the page browser's containers. */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!ReaderManagerInstance.getInstance().getConfigManager().isAllowScreenshots()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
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

    /** Finds the views of the layout; the subclass fills it. */
    public void setupViews() {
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

    /* Text-to-speech panel: the subclass's action helper takes the callback over. */
    @Override
    public void togglePlayback(boolean isPlaying) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSeekBarChanged(int progress) {
    }

    @Override
    public void toggleAudioClick() {
    }
}
