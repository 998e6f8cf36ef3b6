/*
 * Extends the popups reader container by supplying its layout and the reader header, then
 * adjusting three lifecycle steps. After setupViews it may loosen how the reader is placed against
 * the bars. Once setReader has run it acts on the current edition's download state. After each
 * resume it may schedule the bars to hide. mCurrentEdition and mToolbar are inherited and are
 * dereferenced without checks, so they must be set by the time setReader and doPostOnResume run.
 */
package com.sollario.feedapp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.sollario.feedapp.R;
import com.sollario.feedapp.ReaderPluginLauncher;
import com.sollario.feedapp.custom_views.DownloadEditionDialog;
import com.sollario.feedapp.model.toolbar.ToolbarHeader;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;

/**
 * The edition (replica) reader's container, which loadedition opens on FlutterEditionReader: the
 * article reader's bars, with the reader header. In magazine or navbar overlay mode the pages run
 * under the bars, and a positive auto-hide delay hides the bars once it has passed. An edition
 * not downloaded yet is downloaded at once with shouldAlwaysDownloadOnRead, else offered by
 * DownloadEditionDialog with shouldShowDownloadOnReadDialogue.
 */
public class FlutterReaderContainerActivity extends FlutterPopupsReaderContainerActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_flutter_reader_container;
    }

    @Override
    protected ToolbarHeader getToolbarHeader() {
        return ReaderPluginLauncher.readerHeader;
    }

    @Override
    public void setupViews() {
        // The parent's setup runs first, and the rule removal below then changes the layout params
        // that setup leaves in place.
        super.setupViews();
        IConfigManager config = ReaderManagerInstance.getInstance().getConfigManager();
        if (config.isReaderMagazineMode() || config.isReaderNavbarOverlayMode()) {
            // The cast requires reader_fragment_target to sit in a RelativeLayout. Removing BELOW
            // and ABOVE lets the fragment span the whole parent instead of being stacked between
            // the top and bottom bars.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.reader_fragment_target).getLayoutParams();
            params.removeRule(RelativeLayout.BELOW);
            params.removeRule(RelativeLayout.ABOVE);
        }
    }

    @Override
    public <T extends PageCollection> void setReader(IReader<T> reader) {
        // The parent's setReader runs before the early return, so an edition that is already
        // downloaded still gets its reader; only the download handling below is skipped.
        super.setReader(reader);
        if (mCurrentEdition.isDownloaded()) {
            return;
        }
        // This flag is checked first, so when both flags are true the edition is fetched and the
        // dialog never appears.
        if (ReaderPluginLauncher.shouldAlwaysDownloadOnRead) {
            // Fetches by guid and publication id. deliverContent and progressUpdate are empty, so
            // the open reader is not refreshed from here, and only a failure has an effect,
            // through ReaderManager.reportError.
            ReaderManagerInstance.getInstance().getEditionManager().get(mCurrentEdition.getEditionGuid(), mCurrentEdition.getPublicationId(), new IContentManager.IContentProgressListener() {
                @Override
                public void deliverContent(IContent content) {
                }

                @Override
                public void progressUpdate(String editionGuid, int percent, PSEditionManager.PSDownloadState state) {
                }

                @Override
                public void failed(ContentException e) {
                    ReaderManager.reportError(e);
                }
            });
        } else if (ReaderPluginLauncher.shouldShowDownloadOnReadDialogue) {
            // The dialog already sits in this layout; it gets the edition guid before it is made
            // visible.
            DownloadEditionDialog dialog = findViewById(R.id.downloadEditionDialog);
            dialog.setEditionGuid(mCurrentEdition.getEditionGuid());
            dialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doPostOnResume(boolean isRecreate) {
        super.doPostOnResume(isRecreate);
        // The value is used as the postDelayed delay in milliseconds, and zero or a negative value
        // leaves the bars shown. For example, 3000 hides both bars about three seconds after
        // resume.
        int delay = ReaderManagerInstance.getInstance().getConfigManager().getReaderAutoHideNavBars();
        if (delay > 0) {
            // The task is posted on the toolbar, so it runs on the UI thread. Each resume posts
            // another one.
            mToolbar.postDelayed(() -> {
                hideNavBar(true);
                hideFooterNavBar(true);
            }, delay);
        }
    }
}
