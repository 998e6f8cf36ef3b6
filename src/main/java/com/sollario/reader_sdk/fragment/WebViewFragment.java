/*
 * Displays a remote page or supplied HTML inside a WebView hosted by a reader content fragment,
 * and keeps a disk copy of fetched web resources so the page can still render offline.
 * setupArguments takes the URL, HTML and flags from the arguments; setupViews configures the
 * WebView and its clients; onActivityCreated sets the cache directory and starts loadContent,
 * which reaches loadUrl. Every http or https request the WebView makes passes through getResponse:
 * online it queues a request whose callback stores the body under a SHA-1 file name, offline it
 * serves that file or a placeholder. A 10-second timeout, the mLoaded flag and two LoadingCallback
 * listeners report progress, and body clicks in supplied HTML are relayed through a Handler as a
 * navigation-bar toggle action.
 */
package com.sollario.reader_sdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.ads.MobileAds;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.cache.CacheEntryRequest;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.observablewebview.PSObservableWebView;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.Consts;
import com.sollario.utilities.FileManipUtils;
import com.sollario.utilities.MiscUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment used to handle WebView content
 */
public class WebViewFragment extends BaseContentFragment implements Handler.Callback{
    /**
     * Argument keys read by setupArguments; the disable-redirect flag and the HTML content are
     * only taken when the URL key holds a non-empty string.
     */
    public static final String ARGS_URL = "url";
    public static final String ARGS_DISABLE_REDIRECT_PROMPT = "disableRedirectPrompt";
    public static final String ARGS_HTML_CONTENT = "htmlContent";
    public static final String ARGS_HAS_CLICK_LISTENER = "hasClickListener";
    public static final String ARGS_HAS_COMIC_CONTENT = "hasComicContent";
    protected String mUrl;
    protected String mHtmlContent;
    /**
     * Returned by overrideUrl, so when true every link navigation the WebView asks about is
     * cancelled rather than loaded in place.
     */
    protected boolean mDisableRedirectPrompt;
    /**
     * Offline message template from resources; getResponse replaces its {CONTENTS} token with an
     * embed-specific string.
     */
    protected String mWebViewOffline;
    /**
     * Cache directory path ending in a slash, so a SHA-1 file name can be appended directly; set
     * in onActivityCreated and read by getResponse and its cache callback.
     */
    protected String mCachePath;
    protected PSObservableWebView mWebView;
    /**
     * The load listener hears readiness in onActivityCreated, plus setup failures and the timeout;
     * the content listener hears when a page finishes.
     */
    private LoadingCallback mWebViewLoadListener, mWebViewContentLoadListener;
    private static final String TAG = "PS_" + "WebViewFragment";
    /**
     * Reset by loadContent and set by pageFinished; the timeout posted in setupComponents reports
     * failure only while this is still false.
     */
    private boolean mLoaded = false;
    public boolean applyClickListenerToWebViews = false;
    /**
     * Message code the JavaScript click bridge posts and handleMessage consumes.
     */
    private static final int CLICK_ON_WEBVIEW = 1;

    /**
     * Uses this fragment as its callback, so click messages are handled by handleMessage on the
     * looper of the thread that built the fragment rather than on the WebView's JavaScript thread.
     */
    private final Handler handler = new Handler(this);

    public WebViewFragment() {
    }

    @Override
    public int getLayout() {
        return R.layout.ps_webview_fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        try {
            if(mWebViewLoadListener != null)
                mWebViewLoadListener.loaded(true);
            try {
                // If this fails, mCachePath stays null, the error is reported, and loading still
                // continues.
                mCachePath = getActivity().getCacheDir() + "/webcache/";
            }
            catch (Throwable error) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(error);
                ReaderManager.reportError(contentException);
            }

            loadContent();
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadContent() {
        try {
            mLoaded = false;
            loadUrl();
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setupArguments(Bundle arguments) {
        super.setupArguments(arguments);

        try {
            // Check for web content
            if (arguments != null) {
                // Check which web url is valid
                String webUrl = arguments.getString(ARGS_URL);

                // HTML content without a URL is ignored, because loadUrl uses mUrl as the base for
                // loadDataWithBaseURL.
                if (!TextUtils.isEmpty(webUrl)) {
                    mUrl = webUrl;
                    mDisableRedirectPrompt = arguments.getBoolean(ARGS_DISABLE_REDIRECT_PROMPT);
                    mHtmlContent = arguments.getString(ARGS_HTML_CONTENT, null);
                }
                applyClickListenerToWebViews = arguments.getBoolean(ARGS_HAS_CLICK_LISTENER);
            }
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public boolean decrypt(){
        return true;
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        try {
            Runnable timeoutRunnable = () -> {
                try {
                    if (!mLoaded)
                        if(mWebViewLoadListener != null)
                            mWebViewLoadListener.failed(new ContentException(ContentException.Reason.TIMEOUT, TAG));
                }catch(Throwable error){
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(error);
                    ReaderManager.reportError(contentException);
                }
            };
            // 10000 ms, so a page that has not finished within 10 seconds of setup triggers a
            // TIMEOUT failure on the load listener.
            mUIHandler.postDelayed(timeoutRunnable, 10000);
            mWebViewOffline = getResources().getString(R.string.webview_offline);
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setupViews(View baseView) {
        super.setupViews(baseView);

        try {
            mWebView = baseView.findViewById(R.id.webView);
            // Remote debugging of page contents is enabled only in debug builds.
            if (PSUtils.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            setupWebSettings();
            setupWebViewClient();
            setupWebChromeClient();
            setupWebScrollListener();
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Hook for subclasses to substitute their own response; by default every intercepted URL goes
     * to getResponse.
     */
    protected WebResourceResponse allowAppIntercept(final WebView view, final String url) {
        return getResponse(url);
    }

    /**
     * Returns a response only when offline and a stored copy or placeholder exists; otherwise it
     * returns null and the WebView fetches the URL itself. It runs on the WebView's request
     * thread, not the UI thread.
     */
    protected WebResourceResponse getResponse(final String url) {
        WebResourceResponse response = null;
        try {
            // Non-web schemes such as file or data, and any request made while the fragment is not
            // usable, are passed through untouched.
            if (usable() &&
                    (url.startsWith("http://") || url.startsWith("https://"))) {
                if (Consts.isDebug)
                    Log.w(TAG, "Requested: " + url);
                // If we don't have internet, load offline contents
                if (!NetworkUtils.isConnected(getActivity())) {
                    // The lookup key is the SHA-1 of the URL after these substitutions, so a
                    // request for a?b=1&c=2 is looked up under the hash of a?b=1&amp;c=2.
                    String originUrl = url.replace("%20", " ").replace("&", "&amp;");
                    String sha1File = MiscUtils.toSHA1(originUrl.getBytes());

                    File cachedFile = new File(mCachePath + sha1File);
                    // A cached file is served with status 200 whether or not it came from a
                    // complete response.
                    if (cachedFile.exists()) {
                        // Return a cached file
                        InputStream inputStream = new FileInputStream(cachedFile);

                        // Type is chosen from the URL suffix only: app.js gives
                        // application/javascript, style.css gives text/css, and logo.png stays
                        // application/octet-stream.
                        String mimeType = "application/octet-stream";
                        if (url.endsWith(".js"))
                            mimeType = "application/javascript";
                        else if (url.endsWith(".css"))
                            mimeType = "text/css";

                        // Scripts and stylesheets are read fully into memory and re-served from a
                        // byte stream, closing and replacing the file stream opened above. Other
                        // types stream straight from the file.
                        if (url.endsWith(".js") ||
                                url.endsWith(".css")) {
                            String contents = FileManipUtils.loadFileAsString(getActivity(), cachedFile.getCanonicalPath());
                            inputStream.close();
                            inputStream = new ByteArrayInputStream(contents.getBytes());
                        }

                        // The status-and-headers constructor needs API 21; the wildcard CORS
                        // header lets pages read the cached resource across origins, while older
                        // devices get the plain constructor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            response = new WebResourceResponse(mimeType, "UTF-8", 200, "OK", headers, inputStream);
                        } else
                            response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                    } else {
                        // Without a cached copy, only YouTube embeds and Facebook plugins get an
                        // offline message; any other URL returns null.
                        if (url.contains("youtube.com/embed/")) {
                            String content = "<div class=\"summary\">" + mWebViewOffline.replace("{CONTENTS}", getResources().getString(R.string.webview_offline_youtube)) + "</div>";

                            ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
                            response = new WebResourceResponse("text/html", "utf-8", inputStream);
                        } else if (url.contains("facebook.com/plugins")) {
                            String content = "<div class=\"summary\">" + mWebViewOffline.replace("{CONTENTS}", getResources().getString(R.string.webview_offline_facebook)) + "</div>";

                            ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
                            response = new WebResourceResponse("text/html", "utf-8", inputStream);
                        }
                    }
                } else {
                    // Online, the WebView still loads the URL normally; this request only
                    // refreshes the disk copy in the background.
                    CacheEntryRequest cacheEntryRequest
                            = new CacheEntryRequest(url, false, (String originUrl, Cache.Entry entry) -> {
                        // Checked again because the callback can arrive after the fragment has
                        // stopped being usable, and a null entry leaves nothing to store.
                        if (usable() &&
                                entry != null) {
                            try {
                                File mediaFileDir = new File(mCachePath);
                                // Creates the cache directory on first write; when it already
                                // exists this does nothing.
                                mediaFileDir.mkdirs();

                                // The file name is the SHA-1 of the URL handed to the callback,
                                // written into the same directory the offline branch reads.
                                String mediaPath = mediaFileDir.getCanonicalPath() + "/" + MiscUtils.toSHA1(originUrl.getBytes());
                                // A Content-Type other than text/* (octet-stream, images) is
                                // written as raw bytes. Text, or a response with no headers or no
                                // Content-Type, is decoded with the charset Volley parses from the
                                // headers and written as text.
                                if (entry.responseHeaders != null &&
                                        entry.responseHeaders.size() > 0 &&
                                        entry.responseHeaders.containsKey("Content-Type") &&
                                        !entry.responseHeaders.get("Content-Type").startsWith("text/")) {
                                    String contentType = entry.responseHeaders.get("Content-Type");
                                    if (!TextUtils.isEmpty(contentType)) {
                                        FileOutputStream fileOutputStream = new FileOutputStream(mediaPath);
                                        fileOutputStream.write(entry.data);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        PSThreadManager.getInstance().submit(() -> RequestQueueSingleton.getInstance().fileWasGood(originUrl, entry), "getResponse");
                                    }
                                } else {
                                    // Volley's charset parsing falls back to ISO-8859-1 when the
                                    // headers name none.
                                    String data = new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders));

                                    FileOutputStream fileOutputStream = new FileOutputStream(mediaPath);
                                    // The writer uses the platform default charset, so stored text
                                    // can be in a different encoding from the one it was received
                                    // in.
                                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                                    outputStreamWriter.write(data);
                                    outputStreamWriter.flush();
                                    fileOutputStream.flush();
                                    outputStreamWriter.close();
                                    fileOutputStream.close();
                                }

                                // This runs for every entry that reaches this point, including the
                                // raw-bytes branch that already submitted the same call above.
                                PSThreadManager.getInstance().submit(() -> RequestQueueSingleton.getInstance().fileWasGood(originUrl, entry), "getResponse");
                            }catch(Throwable error){
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(error);
                                ReaderManager.reportError(contentException);
                            }
                        }
                    }, null);
                    // Queued on the shared request queue, so the download outlives this call and
                    // the fragment's request thread is not blocked.
                    RequestQueueSingleton.getInstance().addToRequestQueue(cacheEntryRequest);
                }
            }
        } catch (Throwable e) {
            // Any failure here fails the load listener, if one is set, and lets the WebView load
            // the URL normally through the null return.
            if(mWebViewLoadListener != null)
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return response;
    }

    /**
     * Loads the URL directly, or the supplied HTML with the URL as its base so relative links and
     * resources resolve against it. Errors are reported, not thrown.
     */
    protected void loadUrl() {
        try {
            if(mHtmlContent == null)
                mWebView.loadUrl(mUrl);
            else {
                //If applyClickListenerToWebViews is enabled with click listeners, prepare the web content ready to add onclick listeners.
                if(applyClickListenerToWebViews && !mHtmlContent.contains("<body onclick")){
                    // Adds the attribute to each "<body " occurrence, so <body class="x"> becomes
                    // <body onclick="clickInterface.performClick(this.value);" class="x">. Because
                    // mHtmlContent is overwritten, a reload finds "<body onclick" and skips this
                    // block, keeping the interface registered earlier.
                    mHtmlContent = mHtmlContent.replace("<body ", "<body onclick=\"clickInterface.performClick(this.value);\" ");
                    //Remove any previously added clickInterface before adding a new one.
                    mWebView.removeJavascriptInterface("clickInterface");
                    //Create click listener that runs on a click event within the webView so the app navigation bar can be toggled.
                    mWebView.addJavascriptInterface(new Object()
                    {
                        @JavascriptInterface
                        public void performClick(String string)
                        {
                            // JavaScript interface methods run on a WebView background thread;
                            // sending through the handler moves the toggle onto the handler's
                            // looper.
                            handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 0);
                        }
                    }, "clickInterface");
                }
                // With a null history URL, the base URL is the entry recorded for this page.
                mWebView.loadDataWithBaseURL(mUrl, mHtmlContent, "text/html", "utf-8", null);
            }

            // Called as soon as the load is issued; WebView loads run asynchronously, so the page
            // has usually not finished yet.
            loadCompleted();
        } catch (Throwable error) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        if (msg.what == CLICK_ON_WEBVIEW) {
            try {
                ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.NAVBAR_TOGGLE, TAG));
            }catch(Throwable error){
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(error);
                ReaderManager.reportError(contentException);
            }
            return true;
        }
        return false;
    }

    /**
     * Returning true stops the WebView from loading the link itself; subclasses can override this
     * to act on the URI.
     */
    protected boolean overrideUrl(final WebView view, final Uri uri) {
        return mDisableRedirectPrompt;
    }

    /**
     * Marks the load complete, which defuses the timeout, and tells the content listener the page
     * loaded.
     */
    protected void pageFinished(final WebView view, final String url) {
        try {
            mLoaded = true;
            if(mWebViewContentLoadListener != null)
                mWebViewContentLoadListener.loaded(true);
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    protected void setupWebChromeClient() {
        try {
            WebChromeClient webChromeClient = new WebChromeClient();
            mWebView.setWebChromeClient(webChromeClient);
        } catch (Throwable e) {
            if(mWebViewLoadListener != null)
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Empty hooks for subclasses, wired to the WebView by setupWebScrollListener; l and t are the
     * new scroll offsets, oldl and oldt the previous ones.
     */
    protected void onWebViewScroll(final int l, final int t, final int oldl, final int oldt) {}

    protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY)
    {
    }

    /**
     * Binds the overridable hooks by method reference, so subclass overrides receive the WebView's
     * scroll events.
     */
    protected void setupWebScrollListener(){
        try {
            if (mWebView != null) {
                mWebView.setOnScrollChangedCallback(this::onWebViewScroll);
                mWebView.setOnOverScrolledCallback(this::onOverScrolled);
            }
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Turns on JavaScript, DOM storage, databases, image loading and file access, then applies the
     * saved text zoom; any failure is sent to the load listener.
     */
    protected void setupWebSettings() {
        try {
            getActivity().getCacheDir().getCanonicalPath();

            // Setup javascript
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Setup cache
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // Setup other
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(true);

            // WebView's own cache is used even when stale, and the network only when no cached
            // copy exists.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                // Mixed content mode and third-party cookie control need API 21; the WebView is
                // also registered with the Mobile Ads SDK there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                    MobileAds.registerWebView(mWebView);
                }

            // Runs last so the zoom is applied to the settings configured above.
            adjustFontSize();
        }catch(Throwable error){
            if(mWebViewLoadListener != null)
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, error));
        }
    }

    /**
     * Routes page-finished, request-interception and navigation callbacks to the overridable
     * methods of this fragment, catching errors so a failure in them falls back to the default
     * WebViewClient behaviour.
     */
    protected void setupWebViewClient() {
        try {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, final String url) {
                    super.onPageFinished(view, url);
                    try {
                        pageFinished(view, url);
                    }catch(Throwable error){
                        if(mWebViewContentLoadListener != null)
                            mWebViewContentLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, error));
                    }
                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                    try {
                        WebResourceResponse response = allowAppIntercept(view, url);
                        // A null result is handed to the default implementation, which lets the
                        // WebView fetch the resource.
                        if (response != null)
                            return response;
                    }catch(Throwable error){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(error);
                        ReaderManager.reportError(contentException);
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                    try {
                        return overrideUrl(view, request.getUrl());
                    }catch(Throwable error){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(error);
                        ReaderManager.reportError(contentException);
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    try {
                        return overrideUrl(view, Uri.parse(url));
                    }catch(Throwable error){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(error);
                        ReaderManager.reportError(contentException);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Public so the zoom can be reapplied after the preference changes; it does nothing while the
     * fragment is not usable.
     */
    public void adjustFontSize() {
        try {
            if(usable()){
                SharedPreferences prefs = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);

                // Stored as a percentage with a default of 100, so 100 keeps normal text size and
                // 150 draws text at one and a half times.
                int textSize = prefs.getInt("popupfontsize",100);
                mWebView.getSettings().setTextZoom(textSize);
            }
        }catch(Throwable error){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(error);
            ReaderManager.reportError(contentException);
        }
    }

    public LoadingCallback getWebViewLoadListener() {
        return mWebViewLoadListener;
    }

    public void setWebViewLoadListener(final LoadingCallback webViewLoadListener) {
        mWebViewLoadListener = webViewLoadListener;
    }

    public LoadingCallback getWebViewContentLoadListener() {
        return mWebViewContentLoadListener;
    }

    public void setWebViewContentLoadListener(final LoadingCallback loadingCallback) { mWebViewContentLoadListener = loadingCallback; }

    @Override
    public void onDestroy() {
        // Clearing the load listener means a timeout firing after destruction finds it null and
        // reports nothing; the content listener is left set.
        mWebViewLoadListener = null;
        super.onDestroy();
    }

    /**
     * Null until setupViews has run.
     */
    public WebView getWebView() {
        return mWebView;
    }
}
