package com.sollario.reader_sdk.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An activity holding a reader fragment and the page browser's container, for the reader tests. */
public class ReaderHost extends AppCompatActivity {
    public static final int READER_ID = 0x7f0f0001;

    /** Starts the content server and the reader SDK. */
    public static ReaderManager startSdk() throws Exception {
        ContentServer.start();
        ReaderManagerInstance.init(new ReaderManager(RuntimeEnvironment.getApplication()), "test-key", ok -> {
        });
        return ReaderManagerInstance.getInstance();
    }

    /** Shows the fragment in a new host. */
    public static ReaderHost show(Fragment fragment) {
        ReaderHost host = Robolectric.buildActivity(ReaderHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(READER_ID, fragment).commitNow();
        return host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout reader = new FrameLayout(this);
        reader.setId(READER_ID);
        FrameLayout browser = new FrameLayout(this);
        browser.setId(R.id.pageBrowser_container);
        root.addView(reader);
        root.addView(browser);
        setContentView(root);
    }
}
