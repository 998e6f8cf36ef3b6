/*
 * Bridges a Flutter MethodChannel named "Reader" to the reader SDK. onMethodCall dispatches each
 * Dart call by name to the SDK's content, bookmark, edition, TTS and config managers, and answers
 * through the Result it was given, mostly by posting the reply on mHandler or on the SDK's UI
 * thread. setApiKey has to run first: it starts the SDK, creates mHandler, registers the activity
 * and fragment classes the SDK launches, and loads the reader config. Opening an edition runs
 * handleLoadEdition, which copies many arguments into the config manager and into public static
 * fields, then findEdition, loadReader and finally loadEditionReader or loadArticleReader. Edition
 * downloads fetch a config, cache its resources, start the download and report progress on a
 * separate channel per edition, while bookmark listing walks a stack of edition guids one
 * asynchronous lookup at a time.
 */
package com.sollario.feedapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;
import com.sollario.feedapp.activities.FlutterReaderContainerActivity;
import com.sollario.feedapp.fragments.FlutterEditionReader;
import com.sollario.feedapp.language.Language;
import com.sollario.feedapp.metering.UserMetering;
import com.sollario.feedapp.model.toolbar.ToolbarHeader;
import com.sollario.feedapp.model.toolbar.ToolbarTheme;
import com.sollario.psreadersdk.activity.archive.PSArchiveActivity;
import com.sollario.psreadersdk.activity.bookmarks.PSBookmarksContainerActivity;
import com.sollario.psreadersdk.activity.bookmarks.PSDownloadsContainerActivity;
import com.sollario.psreadersdk.activity.pagebrowser.PSPageBrowserActivity;
import com.sollario.psreadersdk.activity.search.PSSearchActivity;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager.PSDownloadState;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.misc.IClassManager;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;
import com.sollario.utilities.Listeners;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ReaderPluginLauncher implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Log tag used only when the config fails to load during setApiKey.
     */
    private static final String TAG = "PS_" + ReaderPluginLauncher.class.getSimpleName();
    /**
     * The Dart side must open a MethodChannel with exactly this name to reach onMethodCall.
     * Download progress does not use it; that goes out on per-edition channels named "Channel"
     * plus the edition guid.
     */
    private static final String CHANNEL_NAME = "Reader";

    /**
     * Created in setApiKey as a no-argument Handler, so it is bound to the Looper of the thread
     * that delivered that call. Most replies below are posted through it, so they need setApiKey
     * to have run first.
     */
    private Handler mHandler;
    /**
     * Application context from the plugin binding. It is used for shared preferences, the assets
     * "configs" folder, default toolbar headers and launching readers.
     */
    private Context ctx;
    private List<ReaderEdition> editionList;
    /**
     * Set to the edition whose reader most recently reported loaded() in loadEditionReader.
     */
    private ReaderEdition mLoadedEdition;
    /**
     * This field and the next two hold the progress of one bookmarks request while
     * handleBookmarkRequest calls itself asynchronously. They sit on the instance rather than
     * being passed along, so they belong to whichever bookmarks request was started most recently.
     */
    private List<? extends BaseReaderPage> mBookmarkedPages;
    /**
     * Distinct edition guids still to be fetched for the bookmark list. Popping takes the last
     * guid pushed, so editions are fetched in reverse order of their first bookmark.
     */
    private Stack<String> mEditionsToGet;
    /**
     * Editions fetched so far for the bookmark list. Bookmarks are later matched against it by
     * edition guid.
     */
    private ArrayList<ReaderEdition> mBookmarkEditions;
    /**
     * Assigned by the "init" call. loadEditionReader forwards reader load failures to it when it
     * is set.
     */
    private ReaderLoadListener mReaderLoadListener;
    /**
     * Becomes true once setApiKey receives a non-null config.
     */
    private boolean mConfigLoaded;

    /**
     * Taken from ReaderManagerInstance in init, and taken again after a successful SDK startup in
     * setApiKey.
     */
    private ReaderManager mReaderManager;

    /**
     * Each loadedition call replaces these three headers, either with Gson-parsed JSON from Dart
     * or with the defaults from ToolbarHeader.
     */
    public static ToolbarHeader readerHeader;
    public static ToolbarHeader articlePopOverHeader;
    public static ToolbarHeader comicPopOverHeader;
    /**
     * Parsed from the "toolbarTheme" argument. Because it is static, a load that omits the
     * argument keeps the theme from an earlier load.
     */
    public static ToolbarTheme toolbarTheme;
    /**
     * Mirrors the hideToolbarOnEditionPinchToZoom argument of the most recent loadedition; a
     * missing argument resets it to false.
     */
    public static boolean hideNavbarOnPinchToZoom = false;
    public static boolean isFlatDesign = false;
    public static boolean hasComicContent = false;
    public static boolean disableNativeShare = false;
    public static boolean isEnableSectionAdTargeting = false;
    public static boolean isDisableHideNavbarOnScrollArticleScreen = true;
    /**
     * Chooses which nav-bar preset loadedition applies when the "fixnavbars" argument is present;
     * the argument's own value is not read.
     */
    public static boolean hasFixNavBars = true;
    /**
     * Static so that every progress channel can be built from it. It is set in init from the
     * engine's messenger.
     */
    private static BinaryMessenger mMessenger;

    /**
     * Header and footer corner radii built from Dart maps in handleLoadEdition. Each is passed to
     * both the reader and the article nav bars.
     */
    public static PSRadiusStyle headerRadius;
    public static PSRadiusStyle footerRadius;
    /**
     * Copied from the loadedition arguments of the same names, and only when those arguments are
     * present.
     */
    public static boolean shouldShowDownloadOnReadDialogue = false;
    public static boolean shouldAlwaysDownloadOnRead= false;
    /**
     * Replaced only when loadedition brings a non-empty "advert" JSON string.
     */
    public static PSAdvert advert;
    /**
     * Assigned from "shareUrlMask" on each loadedition, even when that value is null or empty.
     */
    public static String urlmask;
    public static int refreshOnInterval = 0;

    /**
     * Static so that sendEvent can reach it without an instance. onDetachedFromEngine sets it back
     * to null.
     */
    public static MethodChannel channel;

    /**
     * Called once from onAttachedToEngine. It stores the messenger and context, opens the "Reader"
     * channel and makes this object its call handler.
     */
    private void init(BinaryMessenger messenger, Context context) {
        ReaderPluginLauncher.mMessenger = messenger;
        this.ctx = context;
        channel = new MethodChannel(messenger, CHANNEL_NAME);

        // Reads whatever manager the SDK holds at attach time. setApiKey replaces this reference
        // once SDK startup succeeds.
        this.mReaderManager = ReaderManagerInstance.getInstance();
        channel.setMethodCallHandler(this);
    }


    /**
     * Send event.
     *
     * @param event the event
     * @param args  the args
     */
    public static void sendEvent(String event, Object args) {
        // A Handler built with no arguments binds to the calling thread's Looper, so sendEvent has
        // to be called from a thread that has one, and the invoke runs later on that same thread.
        // Exceptions from the channel, including the one from a null channel after detach, are
        // only printed.
        new Handler().post(() -> {
            try {
                channel.invokeMethod(event, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onMethodCall(MethodCall call, final Result result) {
        try {
            switch (call.method) {
                case "setApiKey":
                    // The API key from Dart. It is handed to the SDK and, after a successful
                    // startup, stored in preferences.
                    final String api = call.argument("api");
                    // mHandler is created here and nowhere else, so "init", "downloads", deletions
                    // and edition loading all depend on an earlier setApiKey.
                    this.mHandler = new Handler();
                    // The application context is cast to Application to build
                    // FlutterReaderManager, and the SDK reports its startup outcome through
                    // startupVerdict.
                    ReaderManagerInstance.init(new FlutterReaderManager((Application) this.ctx.getApplicationContext()), api, new ReaderManager.StartupListener() {
                        @Override
                        public void startupVerdict(boolean isInitialized) {
                            try {
                                if (isInitialized) {
                                    // Replaces the reference taken in init with the manager that
                                    // the finished startup produced.
                                    mReaderManager = ReaderManagerInstance.getInstance();
                                    ReaderManager.displayToasts = false;

                                    // The key is saved under "pref_key" in the private
                                    // "flutter_prefs" file. apply() writes to disk in the
                                    // background and does not report errors.
                                    SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("flutter_prefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("pref_key", api);
                                    editor.apply();

                                    // Registers the activity and fragment classes that the SDK
                                    // opens for archive, search, downloads, bookmarks, saved
                                    // popups, the page browser and popups. loadArticleReader later
                                    // reads the popup activity and popup fragment back from this
                                    // class manager.
                                    final IClassManager classmng = mReaderManager.getClassManager();
                                    classmng.setArchiveClass(PSArchiveActivity.class);
                                    classmng.setSearchClass(PSSearchActivity.class);
                                    classmng.setDownloadsClass(PSDownloadsContainerActivity.class);
                                    classmng.setBookmarksClass(PSBookmarksContainerActivity.class);
                                    classmng.setSavedPopupsClass(FlutterPopupsReaderContainerActivity.class);
                                    classmng.setPageBrowserClass(PSPageBrowserActivity.class);
                                    classmng.setPopupActivityClass(FlutterPopupsReaderContainerActivity.class);
                                    classmng.setPopupsClass(PSPopupReader.class);
                                    // URL masking is switched on only when the SDK provides a
                                    // sharing manager.
                                    if (mReaderManager.getSharingManager() != null) {
                                        mReaderManager.getSharingManager().enableUrlMasking(true);
                                    }
                                    // A null edition makes loadConfig use the default config
                                    // endpoint. The reply to setApiKey is true once a non-null
                                    // config is delivered, including one from the asset fallback,
                                    // and false when the fallback fails too.
                                    loadConfig(null, call, new IContentManager.IContentListener<PSConfig>() {
                                        @Override
                                        public void deliverContent(PSConfig psConfig) {
                                            try {
                                                if (psConfig != null) {
                                                    mConfigLoaded = true;
                                                    // The reply is posted to the SDK's UI thread. The
                                                    // value sent is isInitialized, which is true on this
                                                    // branch.
                                                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                                                        if (result != null) {
                                                            result.success(isInitialized);
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void failed(ContentException e) {
                                            Log.e(TAG, "failed to load reader config");
                                            PSThreadManager.getInstance().submitOnUiThread(() -> result.success(false));
                                        }
                                    });
                                } else {
                                    // SDK startup did not initialise, so Dart receives false and
                                    // no config is requested.
                                    PSThreadManager.getInstance().submitOnUiThread(() -> result.success(false));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "init":
                    // Stores a listener that loadEditionReader calls when a reader fails to load.
                    // The call itself only answers with an empty list.
                    mReaderLoadListener = new ReaderLoadListener() {
                        @Override
                        public void loaded() {
                        }

                        @Override
                        public void failed(final ContentException exception) {
                            mHandler.post(() -> {

                            });
                        }
                    };
                    // The reply goes through mHandler, which exists only after setApiKey.
                    mHandler.post(() -> {
                        if (result != null) {
                            try {
                                result.success(new ArrayList<>());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "bookmarks":
                    //Collect bookmarks
                    mReaderManager.getBookmarkManager()
                            .getAllBookmarks(new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                                @Override
                                public void deliverContent(List<? extends BaseReaderPage> bookmarks) {
                                    try {
                                        //Get Edition for each bookmark
                                        mBookmarkedPages = bookmarks;
                                        mEditionsToGet = new Stack<>();
                                        // Collects distinct edition guids. For example, bookmarks
                                        // in editions A, A and B push A then B, so B is fetched
                                        // first.
                                        for (BaseReaderPage readerPage : bookmarks) {
                                            String editionGuid = readerPage.getEditionGuid();
                                            if (!mEditionsToGet.contains(editionGuid)) {
                                                mEditionsToGet.add(editionGuid);
                                            }
                                        }

                                        // With at least one edition to fetch, the list capacity is
                                        // set to the number of distinct guids and the recursive
                                        // walk begins.
                                        if (mEditionsToGet.size() > 0) {
                                            mBookmarkEditions = new ArrayList<>(mEditionsToGet.size());
                                            handleBookmarkRequest(result);
                                        } else {
                                            // No bookmarks at all: Dart receives an empty list
                                            // through mHandler.
                                            if (mHandler != null) {
                                                mHandler.post(() -> {
                                                    if (result != null) {
                                                        try {
                                                            result.success(new ArrayList<>());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        // An exception while collecting still starts the walk,
                                        // with whichever guids were pushed before it was thrown.
                                        mBookmarkEditions = new ArrayList<>(mEditionsToGet.size());
                                        handleBookmarkRequest(result);
                                    }

                                }

                                @Override
                                public void failed(ContentException error) {
                                    // A failure to read bookmarks is answered with an empty list,
                                    // the same as having none.
                                    try {
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if (result != null) {
                                                    try {
                                                        result.success(new ArrayList<>());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    break;
                case "downloads":
                    // Raw listener type: the SDK calls deliverContent with the stored edition
                    // list, and each entry becomes a map of strings for Dart.
                    IContentManager.IContentListListener listListener = new IContentManager.IContentListListener<List<PageCollection>>() {
                        @Override
                        public void deliverContent(final List<PageCollection> pageCollections) {
                            try {
                                // Only ReaderEdition entries are sent. "isencrypted" is sent as an
                                // empty string, and "url" is a fixed image address with the
                                // edition guid appended as its eid value.
                                final List<Map<String, String>> toSend = new ArrayList<>(pageCollections.size());

                                for (final PageCollection coll : pageCollections) {
                                    if (coll instanceof ReaderEdition) {
                                        ReaderEdition edition = (ReaderEdition) coll;
                                        Map<String, String> map = new HashMap<>();
                                        map.put("editionguid", edition.getEditionGuid());
                                        map.put("date", edition.getDate());
                                        map.put("name", edition.getName());
                                        map.put("pubname", edition.getPublicationName());
                                        map.put("pubGUID", edition.getPublicationId());
                                        map.put("lastmodified", edition.getLastModifiedString());
                                        map.put("isencrypted", "");
                                        map.put("url", "https://edition.publisher.example/get_image.aspx?eid=" + edition.getEditionGuid());
                                        toSend.add(map);
                                    }
                                }
                                // The built list is posted through mHandler. An exception while
                                // building it is printed and leaves the call without a reply.
                                mHandler.post(() -> {
                                    if (result != null) {
                                        try {
                                            result.success(toSend);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed database read is answered with an empty list.
                        @Override
                        public void failed(ContentException e) {
                            try {
                                mHandler.post(() -> {
                                    if (result != null) {
                                        try {
                                            result.success(new ArrayList<>(0));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    };

                    mReaderManager.getContentManager().getEditionListFromDb(true, listListener);

                    break;
                case "downloadedition":
                    handleDownloadEdition(result, call);
                    break;
                case "deletedownloadedition":
                    handleDeleteEdition(result, call);
                    break;
                case "loadedition":
                    handleLoadEdition(result, call);
                    break;
                case "deleteSaveTTS":
                    // With a missing or empty guid, no TTS audio is removed and the reply is false.
                    final String guid = call.argument("guid");
                    // The listener replies true when the TTS manager delivers and false when it
                    // fails, in both cases posted through mHandler.
                    if (guid != null && !guid.isEmpty()) {
                        final IContentManager.IContentListener listener = new IContentManager.IContentListener<IContent>() {
                            @Override
                            public void failed(ContentException e) {
                                try {
                                    mHandler.post(() -> {
                                        if (result != null) {
                                            try {
                                                result.success(false);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void deliverContent(IContent iContent) {
                                try {
                                    mHandler.post(() -> {
                                        if (result != null) {
                                            try {
                                                result.success(true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        };

                        mReaderManager.getTTSManager().removeTTSAudio(guid, listener);
                    } else {
                        // This reply is sent right away on the calling thread, not through
                        // mHandler.
                        result.success(false);
                    }
                    break;
                case "deletebookmark":
                    // The edition guid here is used only to fetch the edition. Matching is done
                    // against the guid of the fetched collection.
                    String editionId = call.argument("editionguid");
                    final String bookmarkedPageId = call.argument("pageId");
                    // toString accepts the page either as a number or as a string. A missing
                    // "page" argument throws here and ends in result.error from the outer catch.
                    final String bookmarkedPageNum = call.argument("page").toString();
                    final Boolean clearAll = call.argument("clearAll");
                    // After the edition lookup starts, every path of this listener and its nested
                    // listener replies true, whether or not a bookmark was removed.
                    IContentManager.IContentListener editionListener = new IContentManager.IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(final PageCollection pageCollection) {
                            if (pageCollection != null) {
                                try {
                                    mReaderManager.getBookmarkManager()
                                            .getAllBookmarks(new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                                                @Override
                                                public void deliverContent(final List<? extends BaseReaderPage> bookmarks) {
                                                    try {
                                                        // A non-numeric page throws NumberFormatException,
                                                        // which the catch below answers with true.
                                                        int bPageNum = Integer.parseInt(bookmarkedPageNum);
                                                        List<IContent> toDelete = new ArrayList<>();
                                                        // Only ReaderPage bookmarks are candidates. With
                                                        // clearAll true, each ReaderPage bookmark is removed
                                                        // whatever edition it belongs to; a null clearAll
                                                        // throws when unboxed and is answered with true.
                                                        for (BaseReaderPage page : bookmarks) {
                                                            if (page instanceof ReaderPage) {
                                                                if (clearAll) {
                                                                    toDelete.add(page);
                                                                } else {
                                                                    // Exact match on three fields. For example, page "3"
                                                                    // and pageId "p7" remove only the bookmark with page
                                                                    // number 3, page id "p7" and the fetched edition's
                                                                    // guid.
                                                                    if (page.getPageNum() == bPageNum && page.getPageId().equals(bookmarkedPageId) && page.getEditionGuid().equals(pageCollection.getEditionGuid())) {
                                                                        toDelete.add(page);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (toDelete.size() > 0) {
                                                            // No listener is passed, so the reply below is
                                                            // posted right after removal is requested, without
                                                            // waiting for it to finish.
                                                            mReaderManager.getBookmarkManager()
                                                                    .removeBookmarks(toDelete, pageCollection, true, null);
                                                        }
                                                        mHandler.post(() -> {
                                                            if (result != null) {
                                                                try {
                                                                    result.success(true);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    if (result != null)
                                                                        result.success(true);
                                                                }
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        if (result != null)
                                                            result.success(true);
                                                    }
                                                }

                                                @Override
                                                public void failed(ContentException e) {
                                                    mHandler.post(() -> {
                                                        if (result != null) {
                                                            try {
                                                                result.success(true);
                                                            } catch (Exception e1) {
                                                                e1.printStackTrace();
                                                                if (result != null)
                                                                    result.success(true);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (result != null)
                                        result.success(true);
                                }
                            } else {
                                // A null collection skips the bookmark lookup and still replies
                                // true.
                                mHandler.post(() -> result.success(true));
                            }
                        }

                        @Override
                        public void failed(ContentException e) {
                            mHandler.post(() -> {
                                if (result != null) {
                                    try {
                                        result.success(true);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        if (result != null)
                                            result.success(true);
                                    }
                                }
                            });
                        }
                    };
                    mReaderManager.getContentManager().getEdition(editionId, editionListener);
                    break;
                case "cancelEditionDownload":
                    handleCancelEditionDownload(result, call);
                    break;
            }
        } catch (Exception e) {
            // Turns a synchronous exception into a platform error. The error code is the fixed
            // text shown, the message is the method name, and the exception is the details.
            result.error("IOException encountered", call.method, e);
        }
    }

    /**
     * Needs both "url" and "editionGuid". It replies true once cancelDownload has been called and
     * false when an argument or the edition manager is missing; an exception is printed and gets
     * no reply.
     */
    private void handleCancelEditionDownload(Result result, MethodCall args){
        try{
            if(mReaderManager != null && args.argument("url") != null &&  args.argument("editionGuid") != null){
                String url = args.argument("url");
                String editionGuid = args.argument("editionGuid");
                IEditionManager iEditionManager = mReaderManager.getEditionManager();
                if(iEditionManager != null){
                    iEditionManager.cancelDownload(url, editionGuid);
                    result.success(true);
                }
                else{
                    result.success(false);
                }
            } else {
                result.success(false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleDeleteEdition(final Result result, MethodCall args) {
        try {
            Object json = args.argument("editionJson");
            // Only a map argument is accepted. Anything else, or a map without an edition guid,
            // falls through to the false reply below.
            if(json instanceof HashMap) {
                HashMap<String, Object> jsonObject = (HashMap<String, Object>) json;

                ReaderEdition edition = generateEdition(jsonObject);

                if (edition != null) {
                    // The edition is removed by getId() of the edition rebuilt from the map, not
                    // by looking it up in the database first.
                    this.mReaderManager.getEditionManager().remove(edition.getId(), new IContentManager.IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(final PageCollection pageCollection) {
                            mHandler.post(() -> {
                                if (result != null) {
                                    try {
                                        result.success(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void failed(ContentException e) {
                            // A failed removal is answered with true, the same as a successful
                            // one.
                            mHandler.post(() -> {
                                if (result != null) {
                                    try {
                                        result.success(true);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    // Returning here stops the false reply below from answering the call a second
                    // time.
                    return;
                }
            }
            // Without an edition guid nothing is removed, and the reply is false.
            result.success(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a TTS locale only when "ttsLocale" is present and non-empty. A value that is not a
     * string fails the cast and is caught together with every other Throwable.
     */
    protected void setTextToSpeechLocale(MethodCall args, IConfigManager manager){
        try {
            if (args.argument("ttsLocale") != null && !TextUtils.isEmpty(args.argument("ttsLocale"))) {
                manager.setTTSLocale(args.argument("ttsLocale"));
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Handle download edition.
     *
     * @param result     the result
     * @param jsonObject the method call
     */
    private void handleDownloadEdition(final Result result, MethodCall jsonObject) {
        // Two argument forms are accepted: an "editionJson" map, or the pair "pubguid" and
        // "editionguid". A non-null editionJson takes priority, even when it is not a map and
        // nothing gets queued.
        try {
            Object json = jsonObject.argument("editionJson");
            Object pubGuid = jsonObject.argument("pubguid");
            Object editionGuid = jsonObject.argument("editionguid");

            if(json != null) {
                if(json instanceof HashMap) {
                    HashMap<String, Object> valueMap = (HashMap<String, Object>)json;
                    final ReaderEdition edition = generateEdition(valueMap);
                    if (edition != null) {
                        // Only the map form sends the queued event before the config is fetched.
                        // The pair form sends nothing until the download reports progress.
                        sendEditionDownloadProgress(edition.getEditionGuid(), 0, PSDownloadState.QUEUED);
                        // On config failure the download still starts; on success the config's
                        // resources are cached first and the download follows.
                        loadConfigForEditionDownload(edition.getPublicationId(), new IContentManager.IContentListener<PSConfig>() {
                            @Override
                            public void failed(ContentException e) {
                                downloadEdition(edition.getEditionGuid(), edition.getPublicationId());
                            }

                            @Override
                            public void deliverContent(PSConfig psConfig) {
                                downloadConfigResources(psConfig, edition.getEditionGuid(), edition.getPublicationId());
                            }
                        });
                    }
                }
            } else if(pubGuid != null && editionGuid != null){
                loadConfigForEditionDownload(pubGuid.toString(), new IContentManager.IContentListener<PSConfig>() {
                    @Override
                    public void failed(ContentException e) {
                        downloadEdition(editionGuid.toString(), pubGuid.toString());
                    }

                    @Override
                    public void deliverContent(PSConfig psConfig) {
                        downloadConfigResources(psConfig, editionGuid.toString(), pubGuid.toString());
                    }
                });
            }

            // Replies true as soon as the work is queued, before any config or download result,
            // and also when neither argument form matched.
            if (result != null) {
                result.success(true);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generate edition reader edition.
     *
     * @param valueMap the edition values
     * @return the reader edition
     */
    protected ReaderEdition generateEdition(HashMap<String,Object> valueMap) {
        // Builds a ReaderEdition from string values in the Dart map. It returns null when the map
        // is null, when "editionguid" is empty, or when a value is not a String and fails a cast,
        // which the catch turns into null.
        if(valueMap != null) {
            try {
                String editionId = (String) valueMap.get("editionguid");

                if (!TextUtils.isEmpty(editionId)) {
                    ReaderEdition edition = new ReaderEdition();
                    edition.setEditionGuid(editionId);
                    // The publication name is read from "publication" and the publication id from
                    // "publicationGuid". These differ from the "pubname" and "pubGUID" keys this
                    // class writes when sending maps to Dart.
                    edition.setPublicationName((String)valueMap.get("publication"));
                    edition.setLastModifiedString((String)valueMap.get("lastmodified"));
                    edition.setDate((String)valueMap.get("date"));
                    edition.setName((String)valueMap.get("name"));
                    edition.setUrl((String)valueMap.get("url"));
                    edition.setZipUrl((String)valueMap.get("andZipUrl"));
                    String isEncrypted = (String)valueMap.get("isencrypted");

                    // Left unset when empty. Boolean.parseBoolean ignores case, so "TRUE" gives
                    // true and any other text, such as "yes", gives false.
                    if (!TextUtils.isEmpty(isEncrypted)) {
                        edition.setIsEncrypted(Boolean.parseBoolean(isEncrypted));
                    }

                    String pageCount = (String)valueMap.get("pages");
                    // Only digits are parsed: "12" gives 12 and "12a" is skipped. A digit string
                    // too large for int, such as "99999999999", throws in parseInt, and the whole
                    // method then returns null.
                    if(!TextUtils.isEmpty(pageCount) && TextUtils.isDigitsOnly(pageCount)){
                        edition.setPageCount(Integer.parseInt(pageCount));
                    }

                    edition.setPublicationId((String) valueMap.get("publicationGuid"));
                    return edition;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Caches the resources named by the config and then downloads the edition, whether caching
     * completes or fails. An exception thrown while starting the cache skips the download.
     */
    private void downloadConfigResources(PSConfig config, final String editionGuid, final String pubGuid){
        try {
            mReaderManager.getContentManager()
                    .cacheConfigResources(config, new Listeners.CompleteFailedListener() {
                        @Override
                        public void complete() {
                            downloadEdition(editionGuid, pubGuid);
                        }

                        @Override
                        public void failed() {
                            downloadEdition(editionGuid, pubGuid);
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Download edition.
     *
     * @param editionId     the edition id
     * @param pubId the publication id
     */
    private void downloadEdition(final String editionId, final String pubId) {
        // Progress goes out on a channel named "Channel" plus the edition guid, using the method
        // name "progress" plus the guid, so Dart has to listen on both names for each edition.
        try {
            final MethodChannel eventChannel = new MethodChannel(mMessenger, "Channel" + editionId);

            IContentManager.IContentProgressListener progressListener = new IContentManager.IContentProgressListener() {
                @Override
                public void deliverContent(IContent iContent) {
                    // Completion is reported as 100 percent with SUCCESS, posted to the SDK's UI
                    // thread.
                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                        try {
                            Log.w("Robin", "Download complete: " + editionId);
                            sendEditionDownloadProgress(editionId, 100, PSDownloadState.SUCCESS);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void progressUpdate(String editionGuid, int percent, PSDownloadState state) {
                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                        try {
                            // A progress update of exactly 100 is not forwarded; the SUCCESS event
                            // from deliverContent reports 100 instead.
                            if(percent != 100) {
                                sendEditionDownloadProgress(editionId, percent, state);
                            }
                            Log.d("Flutter", (double) percent + "%");
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void failed(ContentException e) {
                    // The error is matched by its enum name. An edition that is already downloaded
                    // is reported as 100 percent, and any other failure as -1.
                    if(e.getError().name().equals("ALREADY_DOWNLOADED")){
                        PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
                                // These failure maps send percent as an int and have no
                                // "isIndeterminate" key, while sendEditionDownloadProgress sends
                                // percent as a double together with that flag.
                                Map<String, Object> arg = new HashMap<>();

                                arg.put("percent", 100);
                                arg.put("editionguid", editionId);

                                eventChannel.invokeMethod("progress" + editionId, arg);
                            } catch (final Exception e1) {
                                e1.printStackTrace();
                            }
                        });
                    } else{
                        PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
                                Map<String, Object> arg = new HashMap<>();

                                arg.put("percent", -1);
                                arg.put("editionguid", editionId);

                                eventChannel.invokeMethod("progress" + editionId, arg);
                            } catch (final Exception e1) {
                                e1.printStackTrace();
                            }
                        });
                    }
                    Log.d("Flutter", "Failed");
                    e.printStackTrace();
                }
            };

            // Starts the download through the edition manager, using the guid and the publication
            // id.
            this.mReaderManager.getEditionManager().get(editionId, pubId, progressListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send edition download progress.
     *
     * @param editionId       the edition id
     * @param editionProgress the edition progress
     * @param state the PSDownloadState
     */
    private void sendEditionDownloadProgress(final String editionId, final double editionProgress, PSDownloadState state) {
        // QUEUED overrides the percent. For example, (guid, 55, QUEUED) sends percent 0.0 with
        // isIndeterminate true, and (guid, 100, SUCCESS) sends 100.0 with false.
        try {
            Map<String, Object> arguments = new HashMap<>();
            boolean isIndeterminate = false;
            double progress = editionProgress;
            if(state == PSDownloadState.QUEUED){
                progress = 0;
                isIndeterminate = true;
            }
            arguments.put("percent", progress);
            arguments.put("isIndeterminate", isIndeterminate);
            arguments.put("editionguid", editionId);

            // A new channel object with the same per-edition name is built for each event; both it
            // and downloadEdition's channel reach the same Dart handler.
            MethodChannel eventChannel = new MethodChannel(mMessenger, "Channel" + editionId);
            eventChannel.invokeMethod("progress" + editionId, arguments);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLoadEdition(final Result result, MethodCall jsonObject) {
        try {
            // UserMetering's flag is set to false at the start of each load, before any argument
            // is read.
            UserMetering.setMyMeteringBoolean(false);
            final String editionGuid = jsonObject.argument("editionguid");
            IConfigManager configurationManager = this.mReaderManager.getConfigManager();

            // Only the presence of "fixnavbars" matters. The static hasFixNavBars then chooses
            // between overlay and magazine mode off with auto-hide -999, or both on with auto-hide
            // 5000.
            if (jsonObject.argument("fixnavbars") != null) {
                if(hasFixNavBars) {
                    configurationManager.setReaderMagazineMode(false);
                    configurationManager.setReaderNavbarOverlayMode(false);
                    configurationManager.setReaderAutoHideNavBars(-999);
                }
                else {
                    configurationManager.setReaderMagazineMode(true);
                    configurationManager.setReaderNavbarOverlayMode(true);
                    configurationManager.setReaderAutoHideNavBars(5000);
                }
            }

            //hide nav bars on pinch to zoom
            boolean shouldHideNavbarOnPinchToZoom = Boolean.TRUE.equals(jsonObject.argument("hideToolbarOnEditionPinchToZoom"));

            if(shouldHideNavbarOnPinchToZoom){
                configurationManager.setReaderAutoHideNavBarsOnPinchToZoom(true);
                hideNavbarOnPinchToZoom = true;
            } else {
                configurationManager.setReaderAutoHideNavBarsOnPinchToZoom(false);
                hideNavbarOnPinchToZoom = false;
            }

            //advert
            if (jsonObject.argument("advert") != null) {
                String advertStr = jsonObject.argument("advert");
                // An empty string leaves the advert from an earlier load in place.
                if(!TextUtils.isEmpty(advertStr)) {
                    Gson gson = new Gson();
                    advert = gson.fromJson(advertStr, PSAdvert.class);
                }
            }

            applyFitToWidth(jsonObject, configurationManager);

            setTextToSpeechLocale(jsonObject, configurationManager);

            try {
                // The radius values have to arrive as doubles and are cut down to ints, so 12.7
                // becomes 12. An integer value fails the Double cast, and the catch below then
                // skips every later setting in this block, including flat design and the download
                // flags.
                if(jsonObject.argument("headerCornerRadius") != null){
                    HashMap<String, Object> map = jsonObject.argument("headerCornerRadius");
                    if(map != null && map.size() > 0) {

                        Integer topLeft = ((Double) map.get("topLeft")).intValue();
                        Integer topRight = ((Double) map.get("topRight")).intValue();
                        int bottomLeft = ((Double) map.get("bottomLeft")).intValue();
                        Integer bottomRight = ((Double) map.get("bottomRight")).intValue();

                        headerRadius = new PSRadiusStyle();

                        headerRadius.topLeft = topLeft;
                        headerRadius.topRight = topRight;

                        headerRadius.bottomLeft = bottomLeft;
                        headerRadius.bottomRight = bottomRight;

                        // The same header radius object is given to both the reader and the
                        // article nav bars.
                        configurationManager.setReaderNavBarHeaderRadius(headerRadius);
                        configurationManager.setArticleNavBarHeaderRadius(headerRadius);
                    }
                }

                if(jsonObject.argument("footerCornerRadiusStyle") != null){
                    HashMap<String, Object> map = jsonObject.argument("footerCornerRadiusStyle");
                    if(map != null && map.size() > 0) {
                        Integer topLeft = ((Double) map.get("topLeft")).intValue();
                        Integer topRight = ((Double) map.get("topRight")).intValue();
                        Integer bottomLeft = ((Double) map.get("bottomLeft")).intValue();
                        Integer bottomRight = ((Double) map.get("bottomRight")).intValue();

                        footerRadius = new PSRadiusStyle();

                        footerRadius.topLeft = topLeft;
                        footerRadius.topRight = topRight;

                        footerRadius.bottomLeft = bottomLeft;
                        footerRadius.bottomRight = bottomRight;

                        configurationManager.setReaderNavBarFooterRadius(footerRadius);
                        configurationManager.setArticleNavBarFooterRadius(footerRadius);
                    }
                }

                if (jsonObject.argument("isFlatDesign") != null) {
                    // The assignment unboxes a Boolean. A value of another type throws and is
                    // caught by the block's catch.
                    isFlatDesign = jsonObject.argument("isFlatDesign");
                    configurationManager.applyFlatDesign(isFlatDesign);
                }

                if (jsonObject.argument("hasComicContent") != null) {
                    hasComicContent = jsonObject.argument("hasComicContent");
                }

                if(jsonObject.argument("shouldShowDownloadOnReadDialogue") != null){
                    shouldShowDownloadOnReadDialogue = jsonObject.argument("shouldShowDownloadOnReadDialogue");
                }
                if (jsonObject.argument("shouldAlwaysDownloadOnRead") != null){
                    shouldAlwaysDownloadOnRead = jsonObject.argument("shouldAlwaysDownloadOnRead");
                }

                // The selector value is passed to the config manager as it comes from Dart.
                if(jsonObject.argument("readerArticleParserSelector") != null){
                    configurationManager.setHtmlDataParserSelectors(jsonObject.argument("readerArticleParserSelector"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Screenshots default to false, so a load without the argument turns them off again
            // even if an earlier load allowed them.
            boolean allowScreenshots = false;
            try {
                if (jsonObject.argument("allowScreenshots") != null) {
                    allowScreenshots = jsonObject.argument("allowScreenshots");
                    Log.e("allowScreenshots", " - " + allowScreenshots);
                    if(allowScreenshots){
                        allowScreenshots = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (configurationManager != null) {
                configurationManager.setAllowScreenshots(allowScreenshots);
            }

            String readerHeaderJson = jsonObject.argument("readerHeader");
            String articlePopOverHeaderJson = jsonObject.argument("articlePopOverHeader");
            String comicPopOverHeaderJson = jsonObject.argument("comicPopOverHeader");

            Gson gson = new Gson();
            // Each header falls back to its ToolbarHeader default, built with ctx, when Dart sends
            // no JSON for it.
            if (readerHeaderJson != null) {
                readerHeader = gson.fromJson(readerHeaderJson, ToolbarHeader.class);
            } else {
                readerHeader = new ToolbarHeader().getDefaultReaderHeader(ctx);
            }

            if (articlePopOverHeaderJson != null) {
                articlePopOverHeader = gson.fromJson(articlePopOverHeaderJson, ToolbarHeader.class);
            } else {
                articlePopOverHeader = new ToolbarHeader().getDefaultPopOverHeader(ctx);
            }

            if (comicPopOverHeaderJson != null) {
                comicPopOverHeader = gson.fromJson(comicPopOverHeaderJson, ToolbarHeader.class);
            } else {
                comicPopOverHeader = new ToolbarHeader().getDefaultComicPopOverHeader(ctx);
            }

            String themeString = jsonObject.argument("toolbarTheme");
            if(themeString != null) {
                toolbarTheme = gson.fromJson(themeString, ToolbarTheme.class);
            }

            if(toolbarTheme != null){
                try {
                    // The theme's bottom bar colour is expected as hex digits without '#';
                    // "FF0000", for example, becomes "#FF0000". A value parseColor rejects is
                    // caught and printed, and the background is left unchanged.
                    configurationManager.setPageBrowserBackgroundColor(Color.parseColor("#" + toolbarTheme.getBottombarColor()));
                } catch (Throwable tr){
                    tr.printStackTrace();
                }
            }

            //Parses translation files from Flutter to the SDK
            String languagePath = jsonObject.argument("language");
            // The same string is passed to the SDK as is and also parsed by Gson into Language,
            // whose setInstance is called when parsing gives a non-null result.
            if (languagePath != null && !TextUtils.isEmpty(languagePath)){
                configurationManager.setReaderTranslations(languagePath);
                Language language = new Gson().fromJson(languagePath, Language.class);
                if (language != null) {
                    language.setInstance();
                }
            }

            // "hasMetering" must be present, because equals on a null argument throws, and
            // failLoadEdition then answers without opening a reader. The inner check repeats the
            // outer one.
            if (jsonObject.argument("hasMetering").equals(true)) {
                if (jsonObject.argument("hasMetering").equals(true)) {
                    Log.d("MyActivity", "METERING INCLUDED");
                    UserMetering.hasMetering = jsonObject.argument("hasMetering");
                    UserMetering.setHashMap(jsonObject.argument("metering"));
                    // Unboxing needs "maxPages" as an integer; it is copied without change when
                    // metering is on.
                    int maxPages = jsonObject.argument("maxPages");
                    UserMetering.maxPageCount = maxPages;
                    UserMetering.meteringEnabled = jsonObject.argument("meteringEnabled");
                }
            } else {
                UserMetering.hasMetering = jsonObject.argument("hasMetering");
                // Without metering, -1 is stored as 0 and other values are kept: maxPages 5 gives
                // 5, and -1 gives 0.
                UserMetering.maxPageCount = (int) jsonObject.argument("maxPages") == -1 ? 0 : (int) jsonObject.argument("maxPages");
                Log.d("MyActivity", "NO METERING");
            }

            // urlmask is assigned inside the condition, so the static field changes even when the
            // mask is empty and the sharing manager is not updated.
            if(!TextUtils.isEmpty(urlmask = jsonObject.argument("shareUrlMask"))) {
                if (mReaderManager.getSharingManager() != null) {
                    mReaderManager.getSharingManager().setUrlMask(urlmask);
                }
            }

            Log.d("MyActivity", jsonObject.argument("hasMetering").toString());
            // Compared through toString, so both true and "true" in any case open the article
            // view.
            Object launchArticleView = jsonObject.argument("launcharticleview");
            boolean showArticleView = false;
            if(launchArticleView != null && Boolean.parseBoolean(launchArticleView.toString())){
                showArticleView = true;
            }
            this.findEdition(editionGuid, result, jsonObject,showArticleView);
        } catch (final Exception e) {
            e.printStackTrace();
            // Any exception above answers the call through failLoadEdition, which does not open a
            // reader.
            failLoadEdition(result);
        }
    }

    /**
     * Replies true through mHandler, so Dart receives the same value for a failed load as for a
     * successful one. If mHandler is null, the catch below only prints.
     */
    private void failLoadEdition(final Result result){
        try {
            mHandler.post(() -> {
                if (result != null) {
                    try {
                        result.success(true);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * There are three routes. showArticleView fetches the edition's "popup" content and opens the
     * article reader. A pageId looks up the stored page, whose own type chooses the reader. With
     * neither, the edition reader opens at the given page number.
     */
    private void loadReader(final String page, final String pageId, final ReaderEdition edition, String pageType, final boolean showArticleView, final Result result){
        try {
            final IContentManager.IContentListener<PageCollection> listener = new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection pageCollection) {
                    // Only a ReaderEdition continues to the article reader. Any other collection
                    // type gets no reply from this listener.
                    if (pageCollection instanceof ReaderEdition) {
                        loadArticleReader(page, pageId, (ReaderEdition) pageCollection, result);
                    }
                }

                @Override
                public void failed(ContentException e) {
                    e.printStackTrace();
                    failLoadEdition(result);
                }
            };

            if(showArticleView){
                // The lookup uses edition.getId() with the "popup" type, not the edition guid.
                mReaderManager.getContentManager().getEdition(edition.getId(), "popup", listener);
            } else {
                if(pageId != null && !TextUtils.isEmpty(pageId)) {
                    ContentOptions options = new ContentOptions();
                    options.pageId = pageId;
                    options.pageType = pageType;

                    mReaderManager.getContentManager().getPageFromDb(options, new IContentManager.IContentListener<BaseReaderPage>() {
                        @Override
                        public void deliverContent(final BaseReaderPage readerPage) {
                            try {
                                // The stored page's type decides the route, ignoring case. The
                                // pageType passed in only filters the database lookup.
                                if ("normal".equalsIgnoreCase(readerPage.getPageType())) {
                                    loadEditionReader(page, readerPage.getPageId(), edition, result);
                                } else if ("popup".equalsIgnoreCase(readerPage.getPageType())) {
                                    loadArticleReader(page, readerPage.getPageId(), edition, result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                failLoadEdition(result);
                            }
                        }

                        @Override
                        public void failed(ContentException e) {
                            Log.e("Kai", "failed: " + e);
                            failLoadEdition(result);
                        }
                    });
                } else {
                    loadEditionReader(page, pageId, edition, result);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            failLoadEdition(result);
        }
    }

    /**
     * Find edition.
     *
     * @param id     the id
     * @param result the result
     */
    private void findEdition(final String id, final Result result, MethodCall jsonObject, final boolean showArticleView) {
        // Fetches the edition by guid and then reads "page", "pageId" and "pageType" from the
        // original call inside the callback. A "pageType" of "Article", in any case, becomes
        // "popup"; anything else stays "normal".
        try {
            IContentManager.IContentListener<PageCollection> contentListener = new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void failed(final ContentException error) {
                    error.printStackTrace();
                    failLoadEdition(result);
                }

                @Override
                public void deliverContent(final PageCollection edition) {
                    String pageId = jsonObject.argument("pageId");
                    String type = "normal";

                    // toString requires "page" to be present. A null argument throws inside this
                    // callback, outside any try shown here.
                    String page = jsonObject.argument("page").toString();
                    Object pageType = jsonObject.argument("pageType");
                    if (pageType != null && jsonObject.argument("pageType").toString().equalsIgnoreCase("article")) {
                        type = "popup";
                    }

                    if (edition instanceof ReaderEdition) {
                        loadReader(page, pageId, (ReaderEdition) edition, type,showArticleView, result);
                    }
                }
            };

            this.mReaderManager.getContentManager().getEdition(id, contentListener);
        } catch (Exception e){
            e.printStackTrace();
            failLoadEdition(result);
        }
    }

    /**
     * Load config.
     *
     * @param edition        the edition
     * @param jsonObject     the method call
     * @param configListener the config listener
     */
    private void loadConfig(final ReaderEdition edition, final MethodCall jsonObject, final IContentManager.IContentListener<PSConfig> configListener) {
        // On failure the asset or default fallback is tried once, with this same listener. The
        // caller's failed() runs only when the fallback fails too.
        try {
            IContentManager.IContentListener endpointListener = new IContentManager.IContentListener<PSConfig>() {
                // Kept per listener instance. The fallback receives this same listener, so its
                // failure returns here with the flag set and is passed on to the caller. For
                // example, an endpoint failure loads the asset config, and if that also fails, the
                // caller's failed() runs once.
                private boolean fallbackTried;

                public void failed(ContentException error) {
                    if (fallbackTried) {
                        if (configListener != null) {
                            configListener.failed(error);
                        }
                        return;
                    }
                    fallbackTried = true;
                    attemptLoadAssetConfig(edition, null, this);
                }

                public void deliverContent(PSConfig config) {
                    // The config is installed in the config manager before the caller sees it,
                    // whether it came from the endpoint or from the fallback.
                    mReaderManager.getConfigManager().setConfig(config);
                    if (configListener != null) {
                        configListener.deliverContent(config);
                    }
                }
            };
            // The endpoint is chosen for the given edition; setApiKey passes null here.
            Uri configEndpoint = this.mReaderManager.getEndpointManager().getConfigEndpoint(edition);
            this.mReaderManager.getContentManager().getConfig(configEndpoint, endpointListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load config.
     *
     * @param pubGuid the publication ID
     * @param iContentListener callback listener
     */
    private void loadConfigForEditionDownload(final String pubGuid, final IContentManager.IContentListener<PSConfig> iContentListener) {
        // The config comes from the default endpoint; pubGuid is used only to find an asset
        // fallback, whose outcome goes straight to the caller. Unlike loadConfig, the delivered
        // config is not installed in the config manager.
        try {
            IContentManager.IContentListener endpointListener = new IContentManager.IContentListener<PSConfig>() {
                public void failed(ContentException error) {
                    // The caller's own listener is passed to the fallback, so there is a single
                    // fallback attempt and its result goes straight to the caller.
                    attemptLoadAssetConfig(null, pubGuid, iContentListener);
                }

                public void deliverContent(PSConfig config){
                    try {
                        if(iContentListener != null){
                            iContentListener.deliverContent(config);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // The edition download path uses the endpoint method with no arguments, unlike
            // loadConfig.
            Uri configEndpoint = this.mReaderManager.getEndpointManager().getConfigEndpoint();
            this.mReaderManager.getContentManager().getConfig(configEndpoint, endpointListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadArticleReader(final String pageNumber, String pageId, final ReaderEdition edition, final Result result) {
        // Opens the article (popup) reader with the popup activity and fragment registered in
        // setApiKey. It replies true right after requesting the reader, since no load listener is
        // passed.
        try {
            //Load page here
            String editionGuid = edition.getEditionGuid();
            ContentOptions options = new ContentOptions();
            options.pageId = pageId;

            try {
                // A non-numeric or null page number becomes page 0. Integer.parseInt throws
                // NumberFormatException for both, so "abc" and null each give 0.
                options.pageNum = Integer.parseInt(pageNumber);
            } catch (NumberFormatException e){
                options.pageNum = 0;
            }

            options.pageType = "popup";

            options.activityClass = mReaderManager.getClassManager().getPopupActivityClass();
            options.layoutId = getReaderTarget();
            options.fragmentClass = mReaderManager.getClassManager().getPopupsClass();
            options.wasLoadedFromReader = true;
            // The reader is requested by edition guid instead of by the edition object, which
            // loadEditionReader uses.
            mReaderManager.loadReader(ctx, editionGuid, options, null);
            mHandler.post(() -> {
                if (result != null) {
                    try {
                        result.success(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (final Exception e) {
            e.printStackTrace();
            failLoadEdition(result);
        }
    }

    /**
     * attemptLoadAssetConfig
     * <p>
     * Attempts to load a config for the edition's publication from the assets
     * "configs" folder, named PUBLICATIONGUID.json. If none is found, the
     * content manager's default config is requested instead.
     *
     *
     * @param edition  The Edition To Find An Asset Config For
     * @param pubGuid if edition is null, use this param instead
     * @param listener IContentListener
     */
    private void attemptLoadAssetConfig(ReaderEdition edition, String pubGuid, IContentManager.IContentListener<PSConfig> listener) {
        // The edition's publication id is used when an edition is given, and pubGuid only when the
        // edition is null. For example, pubGuid "abc" looks for "configs/abc.json".
        try {
            String assetConfig = null;
            if(edition != null){
                assetConfig = findAssetConfigForEdition(edition.getPublicationId());
            }
            else{
                assetConfig = findAssetConfigForEdition(pubGuid);
            }

            // With no matching asset, the content manager's no-argument getConfig supplies the
            // default, and its result still goes to the same listener.
            if (!TextUtils.isEmpty(assetConfig)) {
                mReaderManager.getContentManager().getConfig(assetConfig, listener);
            } else {
                mReaderManager.getContentManager().getConfig(listener);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private String findAssetConfigForEdition(String pubGuid) {
        String configUrl = null;

        try {
            String configName = pubGuid + ".json";
            final String[] assetList = this.ctx.getAssets().list("configs");
            if (assetList != null && assetList.length > 0) {
                for (String asset : assetList) {
                    if (asset.equalsIgnoreCase(configName)) {
                        configUrl = "file:///android_asset/" + "configs" + "/" + configName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configUrl;
    }

    /**
     * Pages are opened in the Flutter container activity and fragment. uniqueId is the edition's
     * publication id. A non-numeric pageNumber throws before the reader is requested, and the
     * call is answered as a failed load.
     */
    protected void loadEditionReader(final String pageNumber, final String pageId, final ReaderEdition edition, final Result result) {
        try {
            ContentOptions options = new ContentOptions();
            // An empty page number leaves pageNum at the ContentOptions default, and an empty
            // pageId is not set.
            if(!TextUtils.isEmpty(pageNumber)) {
                options.pageNum = Integer.parseInt(pageNumber);
            }
            if(!TextUtils.isEmpty(pageId)) {
                options.pageId = pageId;
            }
            options.activityClass = FlutterReaderContainerActivity.class;
            options.fragmentClass = FlutterEditionReader.class;
            options.layoutId = getReaderTarget();
            // Page requests go to FlutterReaderContainerActivity, with FlutterEditionReader
            // mounted in the layout given by getReaderTarget.
            options.uniqueId = edition.getPublicationId();

            // On loaded() the edition is kept in mLoadedEdition and true is posted. On failure the
            // "init" listener is told first, and then failLoadEdition replies.
            mReaderManager.loadReader(ctx, edition, options, new ReaderLoadListener() {
                @Override
                public void failed(ContentException error) {
                    Log.e("Kai", "loadedition - failed: " + error);
                    if (mReaderLoadListener != null) {
                        mReaderLoadListener.failed(error);
                    }
                    failLoadEdition(result);
                }

                @Override
                public void loaded() {
                    mLoadedEdition = edition;
                    Log.e("Kai", "loadedition - loaded");

                    mHandler.post(() -> {
                        if (result != null) {
                            try {
                                result.success(true);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failLoadEdition(result);
        }
    }

    /**
     * Handle bookmark request.
     *
     * @param result the result
     */
    protected void handleBookmarkRequest(final MethodChannel.Result result) {
        // Each call pops one guid and fetches its edition, and the callback calls this method
        // again. When the stack is empty, the bookmark maps are built and sent. A guid whose fetch
        // fails is skipped, so its bookmarks find no edition and are left out of the reply.
        try {
            if (mEditionsToGet.size() > 0) {
                // For example, with the stack [A, B], B is fetched first, then A, and the next
                // call finds the stack empty and builds the reply.
                String guid = mEditionsToGet.pop();
                IContentManager.IContentListener<PageCollection> editionListener = new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection editionBase) {
                        try {
                            if (editionBase != null && mBookmarkEditions != null) {
                                if (editionBase instanceof ReaderEdition) {
                                    mBookmarkEditions.add((ReaderEdition) editionBase);
                                    handleBookmarkRequest(result);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(ContentException error) {
                        handleBookmarkRequest(result);
                    }
                };
                mReaderManager.getContentManager().getEdition(guid, editionListener);
            } else {
                List<Map<String, Object>> bookmarks = new ArrayList<>();
                for (BaseReaderPage page : mBookmarkedPages) {
                    if (page != null) {
                        ReaderEdition edition = null;
                        String editionGuid = page.getEditionGuid();
                        // Linear search of the fetched editions for this bookmark's edition guid.
                        // A bookmark with no match produces no map.
                        for (ReaderEdition pub : mBookmarkEditions) {
                            if (pub.getEditionGuid().equals(editionGuid)) {
                                //Matched publication
                                edition = pub;
                                break;
                            }
                        }

                        if (edition != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("editionguid", edition.getEditionGuid());
                            map.put("pubname", edition.getPublicationName());
                            map.put("pubGUID", edition.getPublicationId());
                            map.put("lastmodified", edition.getLastModifiedString());
                            map.put("isencrypted", "");

                            // Popup (article) bookmarks put the edition name in "date" and the
                            // page name in "name" with type "article". Other bookmarks use the
                            // edition's date and name with type "replica".
                            if ("popup".equalsIgnoreCase(page.getPageType())) {
                                map.put("date", edition.getName());
                                map.put("name", page.getName());
                                map.put("type", "article");
                            } else {
                                map.put("date", edition.getDate());
                                map.put("name", edition.getName());
                                map.put("type", "replica");
                            }

                            // The page thumbnail is preferred. Otherwise a page image endpoint is
                            // built from getIosPid() and the edition's last-modified value, and
                            // with neither, the map has no "url" key.
                            if (page instanceof ReaderPage) {
                                ReaderPage readerPage = (ReaderPage) page;
                                String thumbnailUrl = readerPage.getThumbnailUrl();
                                if (!TextUtils.isEmpty(thumbnailUrl)) {
                                    map.put("url", thumbnailUrl);
                                }
                            }

                            if (!map.containsKey("url") && !TextUtils.isEmpty(page.getIosPid())) {
                                map.put("url", mReaderManager.getEndpointManager().getPageJpgEndpoint(page.getIosPid(), edition.getLastModified()).toString());
                            }

                            // pageNum is sent as a number, unlike the string values used in the
                            // downloads list.
                            map.put("pageNum", page.getPageNum());
                            map.put("pageId", page.getPageId());
                            bookmarks.add(map);
                        }
                    }
                }
                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (result != null) {
                            try {
                                result.success(bookmarks);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // Wires the channel through init. setApiKey still has to be called from Dart before the
        // SDK-backed methods can be used.
        init(flutterPluginBinding.getBinaryMessenger(), flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Removes the handler and clears the static channel. After this, sendEvent's invoke fails
        // inside its try and is only printed.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    protected void applyFitToWidth(final MethodCall jsonObject, final IConfigManager configurationManager){
        // Only a present "fitWidth" changes anything. true turns broadsheet on and DPS-on-launch
        // off, and false does the opposite.
        if(jsonObject.argument("fitWidth") != null){
            final boolean value = convertParamToBool("fitWidth",jsonObject);
            configurationManager.setBroadsheet(value);
            configurationManager.setDPSOnLaunch(!value);
        }
    }

    /**
     * A Boolean is returned as it is; any other value goes through Boolean.parseBoolean on its
     * text. "TRUE" gives true, while 1 and "yes" give false, and a missing argument or a null call
     * also gives false.
     */
    protected boolean convertParamToBool(String param, MethodCall jsonObject){
        try {
            if(jsonObject != null && jsonObject.hasArgument(param)){
                final Object value = jsonObject.argument(param);
                if(value != null){
                    if(value instanceof Boolean){
                        return (boolean) value;
                    } else {
                        return Boolean.parseBoolean(value.toString());
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The id of the layout container that readers are mounted in. Subclasses can override this
     * protected method to mount readers elsewhere.
     */
    protected int getReaderTarget(){
        return R.id.reader_fragment_target;
    }
}
