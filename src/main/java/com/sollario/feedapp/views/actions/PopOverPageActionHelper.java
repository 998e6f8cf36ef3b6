/*
 * Turns reader SDK actions received through handleAction into toolbar and footer updates, show and
 * hide animations, web view launches and named events sent through ReaderPluginLauncher.sendEvent.
 * Page changes go through handlePageChanged into ActionStateHolder lists, which onStateChanged
 * maps to toolbar entries by name through the toolbarActions map. The same instance is the
 * callback of the text-to-speech view and of its own TTSPlayer, so it holds audio focus, caches
 * parsed TTSData per popup page and notifies TTS_* actions that handleAction turns into events.
 * Visibility flags for the bars, page browser and dialogs are shared by all these paths.
 */
package com.sollario.feedapp.views.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.feedapp.R;
import com.sollario.feedapp.ReaderPluginLauncher;
import com.sollario.feedapp.metering.MeteringSingleton;
import com.sollario.feedapp.metering.UserMetering;
import com.sollario.feedapp.views.CustomToolbar;
import com.sollario.feedapp.views.NavigationFooterView;
import com.sollario.feedapp.webview;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.Action.ActionName;
import com.sollario.reader_sdk.component.action.Action.ActionParam;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.fontadjuster.FontAdjusterView;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.misc.ActionStateHolder;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataParser;
import com.sollario.reader_sdk.component.text_to_speech.TTSPlayer;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces at once, so calls from the SDK action manager, the
 * text-to-speech view and the player all read and write the same fields. The constructor registers
 * this instance with the view and the player itself.
 */
public class PopOverPageActionHelper implements IActionListener, PSTextToSpeechView.ITextToSpeechCallback, TTSPlayer.TTSPlayerCallback {
    /**
     * Serves as the log tag and as the source of reported ContentExceptions; the same literal is
     * repeated as the origin of every Action this class creates.
     */
    private static final String TAG = "FlutterReaderActivity";
    /**
     * Audio focus state: the manager is fetched once in the constructor, while the listener and
     * attributes are replaced on each requestAudioFocus call. releaseAudioFocus does nothing until
     * a listener has been set.
     */
    private AudioManager audioManager = null;
    private AudioAttributes audioAttributes = null;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = null;
    private AppCompatActivity mActivity;
    /**
     * Maps toolbar entry names ("Bookmark", "DoublePage", "TextToSpeech", "TextSize",
     * "PageBrowser") to their default and active states. Lookups here have no null check, so each
     * name used must be present in the map.
     */
    private Map<String, ReaderActions> toolbarActions;
    private FontAdjusterView mFontAdjuster;
    private NavigationFooterView navigationFooterView;
    private CustomToolbar mToolbar;
    private IReader mReaderFragment;
    private ReaderManager mReaderManager;
    protected ReaderEdition mCurrentEdition;
    /**
     * History passed in by the caller and only read here, when a page change decides whether to
     * hide the bars by looking at the entry just before the last one.
     */
    private LinkedList<Action> mActionStack;
    /**
     * Whether toolbar and footer are meant to be shown. NAVBAR_TOGGLE, PDF taps and pinch-to-zoom
     * flip it, page changes force it, and closing the page browser reads it to decide whether the
     * footer comes back.
     */
    public boolean mNavBarsAreVisible;
    /**
     * When true, page changes show the bars instead of hiding them, and PDF taps no longer toggle
     * them.
     */
    private boolean isPopupPage;
    private PSTextToSpeechView mTextToSpeechView;
    /**
     * Platform long animation time, read once and used by every show and hide animation here.
     */
    private int mDuration;
    /**
     * Set only from PAGEBROWSER_VISBILITY_CHANGED; decides whether TOGGLE_PAGEBROWSER and
     * NAVBAR_TOGGLE close the browser through a back press or open it.
     */
    private boolean isPageBrowserVisible;
    /**
     * Parsed TTS data keyed by the BufferedDiskBasedCache filename of the popup share link.
     * Entries live as long as this helper, so a play index stored in them survives closing and
     * reopening the dialog.
     */
    private Map<String, TTSData> ttsDataMap;
    private TTSPlayer ttsPlayer;
    /**
     * Both flags are set only by the dialog visibility-change handlers and are read by
     * onStateChanged to choose the active or default TextToSpeech and TextSize icons.
     */
    private boolean isTTSDialogVisible;
    private boolean isFontAdjusterDialogVisible;

    /**
     * Stores the collaborators and wires callbacks. The activity's resources and audio service are
     * read here, so it must be attached when the helper is built. A null TTS view is allowed; the
     * player is always created with this instance as its callback.
     */
    public PopOverPageActionHelper(AppCompatActivity mActivity,Map<String, ReaderActions> toolbarActions, FontAdjusterView mFontAdjuster, NavigationFooterView navigationFooterView,
                                   CustomToolbar mToolbar, IReader mReaderFragment,
                                   ReaderManager mReaderManager, ReaderEdition currentEdition,
                                   LinkedList<Action> mActionStack,
                                   boolean mNavBarsAreVisible, boolean isPopupPage, PSTextToSpeechView mTextToSpeechView) {
        this.mActivity=mActivity;
        this.toolbarActions=toolbarActions;
        this.mFontAdjuster=mFontAdjuster;
        this.navigationFooterView=navigationFooterView;
        this.mToolbar=mToolbar;
        this.mReaderFragment=mReaderFragment;
        this.mReaderManager=mReaderManager;
        this.mCurrentEdition=currentEdition;
        this.mActionStack=mActionStack;
        this.mNavBarsAreVisible=mNavBarsAreVisible;
        this.isPopupPage=isPopupPage;
        this.mTextToSpeechView=mTextToSpeechView;
        if(this.mTextToSpeechView!=null) {
            this.mTextToSpeechView.setTextToSpeechCallback(this);
        }
        // Read once; every show and hide animation in this class uses this duration.
        mDuration = mActivity.getResources().getInteger(android.R.integer.config_longAnimTime);
        audioManager =(AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        ttsDataMap=new HashMap<>();
        ttsPlayer = new TTSPlayer(mActivity);
        ttsPlayer.setTtsPlayerCallback(this);
    }

    /**
     * Replaces the reader used for page lookups, the page browser and TTS data. Every later call
     * reads the field directly, so the new reader takes effect at once.
     */
    public void setReaderFragment(IReader f){
        mReaderFragment = f;
    }



    /**
     * Dispatches one reader action and always returns true: for null, for unknown names, and when
     * an exception is caught and printed. Most cases return inside the switch; only a few break
     * out to the bar toggle at the end.
     */
    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                ActionName actionName = action.getName();
                HashMap<ActionParam, Object> params = action.getParams();
                HashMap<String,String> itemdata= new HashMap<String,String>();
                if ((action.getName() == ActionName.PDF_TAPPED) && params == null) {
                    // When tapping on PDF no params are set
                    params = new HashMap<ActionParam, Object>();
                }
                // TOGGLE_PAGEBROWSER also gets an empty map so its case runs. Any other action
                // with null params skips the switch and only reaches the final return.
                if ((action.getName() == ActionName.TOGGLE_PAGEBROWSER) && params == null) {
                    params = new HashMap<ActionParam, Object>();
                }
                // A BUTTON_CALL key marks a tap on a configured button. Only then is STATE read,
                // and a missing or differently typed value leaves DEFAULT.
                boolean isButtonCall = false;
                if (params != null) {
                    isButtonCall = params.containsKey(ActionParam.BUTTON_CALL);
                }
                PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;

                if (isButtonCall) {
                    Object value = params.get(ActionParam.STATE);
                    if (value instanceof PSConfigItemState.ITEM_STATE) {
                        state = (PSConfigItemState.ITEM_STATE)value;
                    }
                }
                if (params != null) {
                    switch(actionName) {
                        case EDITION_LOADED:
                        case PAGE_CHANGED: {
                            // Close popups
                            onClose();
                            // handlePageChanged returns null unless PAGE_NUM is an Integer. In
                            // that case nothing else in this branch runs, the page event included,
                            // though onClose has already closed the dialogs.
                            ActionStateHolder holder = handlePageChanged(action, params);
                            if (holder != null) {
                                onStateChanged(holder.mActions, holder.mStates);
                                // Bars hide on a page change unless they are fixed, already
                                // hidden, this is a popup page, or the second-to-last stack entry
                                // is a page navigation. Example: a stack ending [GOTOPAGE,
                                // PAGE_CHANGED] has size 2, get(0) is GOTOPAGE, so foundStack is
                                // true and the bars stay.
                                if (!ReaderPluginLauncher.hasFixNavBars && mNavBarsAreVisible) {
                                    int stackPos = mActionStack.size();
                                    boolean foundStack = false;
                                    if (stackPos > 1) {
                                        Action a = mActionStack.get(stackPos-2);
                                        if (a != null) {
                                            ActionName name = a.getName();
                                            // Any other name leaves foundStack false. A stack with
                                            // one entry or none skips the check and also counts as
                                            // not found.
                                            switch(name) {
                                                case OPEN_NEXT_PAGE:
                                                case OPEN_PREVIOUS_PAGE:
                                                case GOTOPAGE:
                                                    foundStack = true;
                                            }
                                        }
                                    }
                                    if (!isPopupPage && !ReaderPluginLauncher.hasFixNavBars && (!foundStack)) {
                                        mNavBarsAreVisible = false;
                                        hideNavBar(true,true);
                                        navigationFooterView.hide(true, true, mDuration);
                                    }
                                }
                                // A popup page forces the bars visible on every page change. The
                                // hide branch above has already been skipped for it.
                                if (isPopupPage && !ReaderPluginLauncher.hasFixNavBars) {
                                    mNavBarsAreVisible = true;
                                    showNavBar();
                                    navigationFooterView.show(mDuration);
                                }
                                // The unboxing cannot fail here, because a non-null holder means
                                // PAGE_NUM was an Integer. onPageChanged builds the event map and
                                // also runs the metering check, which may finish the activity.
                                int pageNumber = (int) params.get(ActionParam.PAGE_NUM);
                                Log.d("FlutterReaderActivity", "Action: " + actionName + " to " + pageNumber);
                                ReaderPluginLauncher.sendEvent("editionArticlePageChanged", onPageChanged(params));
                            }
                            return true;
                        }
                        case EDITION_CLOSED:
                        {
                            onClose();
                            return true;
                        }
                        // Share and print each send one event named after the navigation name,
                        // carrying the page data from onPageChanged plus the navigationName key.
                        case SHARE_PAGE:
                            String navigationName = "sharePopover";
                            onActionClicked(navigationName,params);
                            return true;
                        // Both bookmark cases send the same savePopover event. bookmarkState is
                        // the string "false" here and "true" below, added after the page data.
                        case REMOVE_BOOKMARK:
                            itemdata.putAll(onPageChanged(params));
                            itemdata.put("navigationName", "savePopover");
                            itemdata.put("bookmarkState", "false");
                            ReaderPluginLauncher.sendEvent("savePopover", itemdata);
                            return true;

                        case ADD_BOOKMARK:
                            itemdata.putAll(onPageChanged(params));
                            itemdata.put("navigationName", "savePopover");
                            itemdata.put("bookmarkState", "true");
                            ReaderPluginLauncher.sendEvent("savePopover", itemdata);
                            return true;

                        case PRINT_PAGE:
                            String printNavigationName = "printPopover";
                            onActionClicked(printNavigationName,params);
                            return true;

                        // Updates isPageBrowserVisible, the footer and the toolbar icons through
                        // handlePageBrowserVisibilityChange.
                        case PAGEBROWSER_VISBILITY_CHANGED: {
                            ActionStateHolder holder = handlePageBrowserVisibilityChange(action, params);
                            if (holder != null) {
                                onStateChanged(holder.mActions, holder.mStates);
                            }
                            Object value = params.get(ActionParam.VISIBILITY);
                            if (value != null) {
                                Integer.parseInt(value.toString());
                            }
                            return true;
                        }
                        // These cases only push the action and the button state to the toolbar.
                        // handleSingleAction also resets the Bookmark icon through refreshToolbar,
                        // which is active only for BOOKMARK_ADDED.
                        case DOWNLOAD_EDITION_STARTED: {
                            handleSingleAction(action, state);
                            return true;
                        }
                        case DOWNLOAD_EDITION_FINISHED: {
                            handleSingleAction(action, state);
                            return true;
                        }
                        case DOWNLOAD_EDITION_FAILED: {
                            handleSingleAction(action, state);
                            return true;
                        }
                        case DELETED_EDITION: {
                            handleSingleAction(action, state);
                            return true;
                        }
                        case BOOKMARK_ADDED:
                        case BOOKMARK_REMOVED:
                        case PAGE_SAVED:
                        case PAGE_DELETED:
                        case ORIENTATION_CHANGED: {
                            handleSingleAction(action, state);
                            return true;
                        }
                        // Closes the browser through the activity's back press when it is shown,
                        // otherwise opens it in R.id.pageBrowser_container. The PageBrowser icon
                        // changes at once, while isPageBrowserVisible changes only when the later
                        // visibility action arrives.
                        case TOGGLE_PAGEBROWSER: {
                            ReaderActionState actionState = null;
                            ReaderActions readerPageBrowser = toolbarActions.get("PageBrowser");
                            if (isPageBrowserVisible) {
                                actionState = readerPageBrowser.defaultState;
                                mActivity.onBackPressed();
                            }
                            else {
                                actionState =  readerPageBrowser.activeState;
                                mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                            }
                            List<String> names = new ArrayList<String>();
                            List<ReaderActionState> states = new ArrayList<ReaderActionState>();
                            names.add("PageBrowser");
                            states.add(actionState);
                            mToolbar.updateActionView(names, states, true);
                            return true;
                        }
                        case OPEN_CUSTOM_VIEW: {
                            Object customViewObj = params.get(ActionParam.CUSTOM_VIEW);
                            if (customViewObj instanceof String) {
                                String customView = (String)customViewObj;
                                // Only the puzzleWebBrowser and WebBrowser views with a non-empty URL
                                // string open the web view. Anything else breaks out of the switch
                                // and toggles the bars below.
                                if ("puzzleWebBrowser".equalsIgnoreCase(customView) || "WebBrowser".equalsIgnoreCase(customView)) {
                                    Object urlObj = params.get(ActionParam.URI);
                                    if (urlObj instanceof String) {
                                        String url = (String)urlObj;
                                        if (!TextUtils.isEmpty(url)) {
                                            // The web view activity receives the URL and two
                                            // flags, both set to true, as extras. Returning here
                                            // skips the bar toggle after the switch.
                                            Intent intent = new Intent(mActivity, webview.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("customNavBar", true);
                                            intent.putExtra("webBrowser", true);
                                            mActivity.startActivity(intent);
                                            return true;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case PDF_TAPPED: {
                            break;
                        }
                        // Only button calls update the toolbar. A FIT_TO_WIDTH of Boolean true
                        // forces ACTIVE; anything else keeps the state read from the params.
                        case UPDATED_FIT_TO_WIDTH: {
                            if (isButtonCall) {
                                Object value = params.get(ActionParam.FIT_TO_WIDTH);
                                if (value instanceof Boolean && (boolean) value) {
                                    handleSingleAction(action, PSConfigItemState.ITEM_STATE.ACTIVE);
                                } else {
                                    handleSingleAction(action, state);
                                }
                            }
                            return true;
                        }
                        case FONT_ADJUSTER: {
                            handleFontAdjuster(actionName, params);
                            return true;
                        }
                        case TOGGLE_TTS_DIALOG: {
                            handleTextToSpeech(actionName, params);
                            return true;
                        }

                        // params is reassigned above, so the lambda cannot capture it; the
                        // effectively final copy lets the UI-thread task read it. The TTSData is
                        // serialised with Gson and sent as one JSON string under ttsData.
                        case TTS_SAVED: {
                            HashMap<ActionParam, Object> ttsParams = params;
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                ActionParam param = ActionParam.TTS_DATA;
                                Object value = ttsParams.get(param);
                                if (value instanceof TTSData) {
                                    TTSData data = (TTSData) value;
                                    Gson gson = new Gson();
                                    String jsonSaveData = gson.toJson(data);
                                    HashMap <String,String> items=new HashMap<String,String>();
                                    items.put("ttsData",jsonSaveData);
                                    ReaderPluginLauncher.sendEvent("saveTTS", items);
                                }
                            });
                            return true;
                        }

                        // Same flow as TTS_SAVED, sent as removeTTS. A missing or differently
                        // typed TTS_DATA sends nothing.
                        case TTS_REMOVED: {
                            HashMap<ActionParam, Object> ttsParams = params;
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                ActionParam param = ActionParam.TTS_DATA;
                                Object value = ttsParams.get(param);
                                if (value instanceof TTSData) {
                                    TTSData data = (TTSData) value;
                                    Gson gson = new Gson();
                                    String jsonRemoveData = gson.toJson(data);
                                    HashMap <String,String> items=new HashMap<String,String>();
                                    items.put("ttsData",jsonRemoveData);
                                    ReaderPluginLauncher.sendEvent("removeTTS", items);
                                }
                            });
                            return true;
                        }
                        // The TTS cases from here on match actions this class also builds and
                        // notifies. Each one posts to the UI thread and forwards a single value as
                        // an event, and drops it when the param is missing or of another type.
                        case TTS_TOGGLE_VISIBILITY: {
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                Object value = action.getParam(ActionParam.VISIBILITY);
                                if (value instanceof Integer) {
                                    int visibility = (Integer) value;
                                    boolean isVisible = false;
                                    // Only View.VISIBLE reports true; INVISIBLE and GONE both send
                                    // isVisible false.
                                    if(visibility == View.VISIBLE){
                                        isVisible=true;
                                    }
                                    HashMap <String,Boolean> data=new HashMap<String,Boolean>();
                                    data.put("isVisible",isVisible);
                                    ReaderPluginLauncher.sendEvent("toggleTTSDialog", data);
                                }
                            });
                            return true;
                        }
                        case TTS_PLAY_COMPLETES: {
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                Object value = action.getParam(ActionParam.FLAG);
                                if (value instanceof Boolean) {
                                    boolean isCompleted = (boolean) value;
                                    HashMap <String ,Boolean> ttsPlayCompleted=new HashMap<String ,Boolean>();
                                    ttsPlayCompleted.put("isCompleted",isCompleted);
                                    ReaderPluginLauncher.sendEvent("ttsPlayCompleted", ttsPlayCompleted);
                                }
                            });
                            return true;
                        }
                        case TTS_SEEKBAR_CHANGED: {
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                Object paragraphValue = action.getParam(ActionParam.TTS_SEEK_VALUE);
                                if (paragraphValue instanceof Integer) {
                                    int toParagraph = (int) paragraphValue;
                                    HashMap <String, Integer> seekbar=new HashMap<String, Integer>();
                                    seekbar.put("seekBarIndex",toParagraph);
                                    ReaderPluginLauncher.sendEvent("ttsReaderSeekBarChanged", seekbar);
                                }
                            });
                            return true;
                        }
                        case TTS_TOGGLE_PLAY: {
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                Object value = action.getParam(ActionParam.FLAG);
                                if (value instanceof Boolean) {
                                    boolean isPlaying = (boolean) value;
                                    HashMap <String, Boolean> ttstoggleplay=new HashMap<String, Boolean>();
                                    ttstoggleplay.put("isPlaying",isPlaying);
                                    ReaderPluginLauncher.sendEvent("ttsTogglePlay", ttstoggleplay);
                                }
                            });
                            return true;
                        }

                        // Records the TTS dialog flag and refreshes the TextToSpeech and TextSize
                        // icons through the returned holder.
                        case TTS_DIALOG_VISIBILITY_CHANGED: {
                            {
                                ActionStateHolder holder = handleTTSDialogVisibilityChange(action, params);
                                if (holder != null) {
                                    onStateChanged(holder.mActions, holder.mStates);
                                }
                                return true;
                            }
                        }

                        case FONT_ADJUSTER_VISIBILITY_CHANGED: {
                            ActionStateHolder holder = handleFontAdjusterDialogVisibilityChange(action, params);
                            if (holder != null) {
                                onStateChanged(holder.mActions,holder.mStates);
                            }
                            return true;
                        }

                        // Acts only for button calls with an Integer VISIBILITY while
                        // hideNavbarOnPinchToZoom is set. The flag flips first; the bars show only
                        // if it ends up true and VISIBILITY is VISIBLE. Example: visible bars with
                        // VISIBLE sent flip to false, so both bars hide as GONE.
                        case PDF_PINCH_TO_ZOOM: {
                            if (isButtonCall) {
                                Object valueObj = params.get(ActionParam.VISIBILITY);
                                if (valueObj instanceof Integer) {
                                    int value = (Integer)valueObj;
                                    boolean showNavBars = (value == View.VISIBLE);
                                    if (ReaderPluginLauncher.hideNavbarOnPinchToZoom) {
                                        mNavBarsAreVisible = (!mNavBarsAreVisible);
                                        if (mNavBarsAreVisible && showNavBars) {
                                            showNavBar();
                                            showFooterNavBar();
                                        }
                                        else {
                                            hideNavBar(true,ReaderPluginLauncher.hideNavbarOnPinchToZoom);
                                            hideFooterNavBar(true,ReaderPluginLauncher.hideNavbarOnPinchToZoom);
                                        }
                                    }
                                }
                            }
                            return true;
                        }
                        // Sets the bars straight from the VISIBILITY param and leaves
                        // mNavBarsAreVisible as it was.
                        case TOGGLE_NAVBAR_VISIBILITY: {
                            if (isButtonCall) {
                                Object valueObj = params.get(ActionParam.VISIBILITY);
                                if (valueObj instanceof Integer) {
                                    int value = (Integer)valueObj;
                                    boolean showNavBars = (value == View.VISIBLE);
									Log.e("Niv"," showNavBars " +showNavBars);
                                    if (showNavBars ) {
                                        showNavBar();
                                        showFooterNavBar();
                                    }
                                    else {
                                        hideNavBar(true,true);
                                        hideFooterNavBar(true,true);
                                    }
                                }
                            }
                            return true;
                        }
                        // While the page browser is open, a toggle closes it and resets its icon
                        // instead of flipping the bars, and mNavBarsAreVisible stays unchanged.
                        case NAVBAR_TOGGLE: {
                            if (isPageBrowserVisible) {
                                ReaderActions readerPageBrowser = toolbarActions.get("PageBrowser");
                                ReaderActionState actionState = readerPageBrowser.defaultState;
                                mActivity.onBackPressed();
                                List<String> names = new ArrayList<String>();
                                List<ReaderActionState> states = new ArrayList<ReaderActionState>();
                                names.add("PageBrowser");
                                states.add(actionState);
                                mToolbar.updateActionView(names, states, true);
                            }
                            else {
                                mNavBarsAreVisible = (!mNavBarsAreVisible);
                                if (mNavBarsAreVisible) {
                                    showNavBar();
                                    showFooterNavBar();
                                }
                                else {
                                    hideNavBar(true,true);
                                    hideFooterNavBar(true,true);
                                }
                            }
                            return true;
                        }
                        // Handled by the SDK action manager when one is set; without a manager the
                        // action is dropped.
                        case NOT_SUPPORTED: {
                            if (mReaderManager != null) {
                                mReaderManager.getActionManager().handleNotSupported(mActivity, action);
                            }
                            return true;
                        }
                        // Any other action is handled as done, with no change.
                        default:
                            return true;
                    }
                    // Only the cases that break out of the switch reach this point. Those are
                    // PDF_TAPPED, and OPEN_CUSTOM_VIEW when no puzzleWebBrowser or WebBrowser page
                    // with a non-empty URL string was opened; every other case returns inside the switch.
                    // A tap on the PDF therefore flips the toolbar and footer, unless the page is
                    // a popup page or the bars are fixed.
                    if (!isPopupPage && !ReaderPluginLauncher.hasFixNavBars) {
                        mNavBarsAreVisible = (!mNavBarsAreVisible);
                        if (mNavBarsAreVisible) {
                            showNavBar();
                            navigationFooterView.show(mDuration);
                        }
                        else {
                            hideNavBar(true,true);
                            navigationFooterView.hide(true, true, mDuration);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Works only on a footer that is currently VISIBLE. With animation the visibility changes when
     * the fade to alpha 0 ends, so the view keeps its place until then. Overlay mode uses GONE,
     * which frees the space; otherwise INVISIBLE keeps it.
     */
    public void hideFooterNavBar(boolean animated, boolean isOverlayMode) {
        try {
            if (  navigationFooterView != null &&  navigationFooterView.getVisibility() == View.VISIBLE) {
                if (animated) {
                    navigationFooterView.animate().alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    try {
                                        int visibility  = View.INVISIBLE;
                                        if (isOverlayMode) {
                                            visibility = View.GONE;
                                            PSNavigationBarView.NavBar_LifeCycle state = PSNavigationBarView.NavBar_LifeCycle.OVERLAID;
                                        }
                                        else {
                                            PSNavigationBarView.NavBar_LifeCycle state = PSNavigationBarView.NavBar_LifeCycle.HIDDEN;
                                        }
                                        navigationFooterView.setVisibility(visibility);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }).setDuration(mDuration).start();
                }
                else {
                    int visibility  = View.INVISIBLE;
                    if (isOverlayMode) {
                        visibility = View.GONE;
                        PSNavigationBarView.NavBar_LifeCycle state = PSNavigationBarView.NavBar_LifeCycle.OVERLAID;
                    }
                    else {
                        PSNavigationBarView.NavBar_LifeCycle state = PSNavigationBarView.NavBar_LifeCycle.HIDDEN;
                    }
                    navigationFooterView.setVisibility(visibility);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Does nothing when the footer is already VISIBLE. Otherwise visibility is set as the fade to
     * alpha 1 starts, so the fade can be seen.
     */
    public void showFooterNavBar() {
        try {
            if ( navigationFooterView != null &&  navigationFooterView.getVisibility() != View.VISIBLE) {
                navigationFooterView.animate().alpha(1.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                try {
                                    navigationFooterView.setVisibility(View.VISIBLE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setDuration(mDuration)
                        .start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Builds the holder for an edition load: the page-change entries plus a TOGGLE_FIT_TO_WIDTH
     * entry, ACTIVE when FIT_TO_WIDTH is true. Returns null for empty params, an unset reader or a
     * caught exception. If handlePageChanged returns null, only the fit-to-width entry, if any, is
     * included.
     */
    protected ActionStateHolder handleEditionLoaded(Action action, HashMap<ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0 && mReaderFragment != null) {
                ArrayList<Action> actions = new ArrayList<Action>();
                ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<PSConfigItemState.ITEM_STATE>();
                ActionStateHolder holder = handlePageChanged(action, params);
                if (holder != null) {
                    actions = holder.mActions;
                    states = holder.mStates;
                }
                if (action.getParam(ActionParam.FIT_TO_WIDTH) != null) {
                    Object value = action.getParam(ActionParam.FIT_TO_WIDTH);
                    if (value instanceof Boolean) {
                        boolean fitToWidth = (boolean)value;
                        Action a = new Action(ActionName.TOGGLE_FIT_TO_WIDTH,"FlutterReaderActivity");
                        a.addParam(ActionParam.FIT_TO_WIDTH,fitToWidth);
                        actions.add(a);
                        PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
                        if (fitToWidth) {
                            state = PSConfigItemState.ITEM_STATE.ACTIVE;
                        }
                        states.add(state);
                    }
                }
                ActionStateHolder newHolder = new ActionStateHolder();
                newHolder.mActions = actions;
                newHolder.mStates = states;
                return newHolder;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Builds the string map for page events and, as a side effect, runs the page metering check.
     * Returns an empty map when PAGE_NUM is not an Integer or the reader or its page groups are
     * missing; mCurrentEdition is then not read.
     */
    HashMap<String,String> onPageChanged(HashMap<ActionParam, Object> params) {
       HashMap <String,String> eventsData = new HashMap<String, String>();
        Object value = params.get(ActionParam.PAGE_NUM);
        if (value instanceof Integer) {
            if (mReaderFragment != null && mReaderFragment.getPageGroups() != null) {
                JSONObject jsonObject = new JSONObject();
                int coverPage = (int)value;
                // The page string is read for the group that holds PAGE_NUM, not for PAGE_NUM
                // itself, while pageNumber in the map stays the raw PAGE_NUM.
                int groupPage = mReaderFragment.getPageGroups().getIndexForPnum(coverPage);
                String pageNumberString = mReaderFragment.getPageNumberString(groupPage);
                eventsData.put("editionDate", mCurrentEdition.getName());
                eventsData.put("editionguid", mCurrentEdition.getEditionGuid());
                eventsData.put("pageNumber", "" + coverPage);
                // Counts page groups, not single pages.
                eventsData.put("totalPageCount", "" + mReaderFragment.getPageGroups().size());
                String pageSection = getSectionByPageNumber(coverPage);
                eventsData.put("pageSection", pageSection);
                try {
                    // articleId, and panelId when comic content is enabled, are added only when
                    // the current page is a popup page. Any error here is printed and the rest of
                    // the map is still built.
                    BaseReaderPage brp = mReaderFragment.getCurrentPage();
                    if (brp instanceof PopupPage) {
                        PopupPage pp = (PopupPage) brp;
                        eventsData.put("articleId", pp.getArticleId());
                        if (ReaderPluginLauncher.hasComicContent) {
                            eventsData.put("panelId", ""+pp.getPanelId());
                        }
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                // Builds pagesViewed from the group's page string: "4 & 5" becomes "4&5" once
                // spaces are removed, then [4, 5], while "7" becomes [7]. A part that is not an
                // integer throws a NumberFormatException out of this method.
                if (!TextUtils.isEmpty(pageNumberString)) {
                    JSONArray newJsonArray = new JSONArray();
                    if (pageNumberString.contains("&")) {
                        String replaceString = pageNumberString.replace(" ", "");
                        String[] strs = replaceString.split("&");
                        for (String str : strs) {
                            newJsonArray.put(Integer.parseInt(str));
                        }
                    } else {
                        newJsonArray.put(Integer.parseInt(pageNumberString));
                    }
                    try {
                        jsonObject.put("editionguid", mCurrentEdition.getEditionGuid());
                        jsonObject.put("pagesViewed", newJsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Log.d("MyActivity", String.valueOf(UserMetering.hasMetering));
                    Log.d("MyActivity", String.valueOf(MeteringSingleton.getInstance().getMapLength()));

                    // With a nonzero maxPageCount and metering disabled, going over the count sets
                    // hasExceded and finishes the activity. Otherwise, when hasMetering is set and
                    // metering is disabled, checkAccess gets the JSON, which holds data only if
                    // the page string was non-empty.
                    if (UserMetering.maxPageCount != 0 && !UserMetering.meteringEnabled) {
                        if (UserMetering.exceedsMaxPageCount(UserMetering.maxPageCount, coverPage)) {
                            UserMetering.hasExceded = true;
                            mActivity.finish();
                        }
                    } else {
                        if (UserMetering.hasMetering) {
                            if (!UserMetering.meteringEnabled) {
                                UserMetering.checkAccess(jsonObject, mActivity);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return eventsData;
    }

    /**
     * Starts speaking data's guid once focus is held, abandoning any earlier listener first so
     * only one is registered. API 26 and above ask through an AudioFocusRequest, older levels
     * through the listener and STREAM_MUSIC. Speech starts on a granted result and again on a
     * later gain callback.
     */
    void requestAudioFocus(TTSData data){
        try {
            releaseAudioFocus();
            audioFocusChangeListener = (focusChange) -> {
                switch (focusChange) {
                    // Regaining focus restarts speech for the guid captured when focus was
                    // requested, not for whatever page is current now.
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        if(this.ttsPlayer!=null) {
                            this.ttsPlayer.speakTTS(data.getGuid());
                        }
                        break;
                    // Permanent loss stops playback through togglePlayback(false), which also
                    // notifies TTS_TOGGLE_PLAY, then resets the view. Transient losses and ducking
                    // are ignored, so playback goes on.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        //Lost audio focus
                        togglePlayback(false);
                        if(this.mTextToSpeechView!=null) {
                            this.mTextToSpeechView.resetViews();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                }
            };
             /*
             * API Level >= 26
             * An instance of AudioFocusRequest must be created and passed to requestAudioFocus(AudioFocusRequest).
             */
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            AudioFocusRequest focusReq = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusReq = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(false)
                        .setFocusGain(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();
            }

            final int res = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    audioManager.requestAudioFocus(focusReq) :
                    audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Start playing
                if(this.ttsPlayer!=null){
                    this.ttsPlayer.speakTTS(data.getGuid());
                }
            }
        }
        catch (Throwable e) {
            // Errors are wrapped in an EXCEPTION ContentException and passed to
            // ReaderManager.reportError instead of being thrown, so callers such as togglePlayback
            // still notify their action.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Uses the listener form of abandonAudioFocus on every API level. The listener field is kept
     * afterwards, so later calls abandon the same listener again.
     */
    void releaseAudioFocus() {
        try {
            if (audioManager != null && audioFocusChangeListener != null) {
                audioManager.abandonAudioFocus(audioFocusChangeListener);
            }
        }
        catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    // Helps cleanup resources
    public void onActivityPause() {
        // Focus is released before onClose stops the player and hides the dialogs.
        releaseAudioFocus();
        onClose();
    }
    /**
     * Toggles the font adjuster; opening it closes an open TTS dialog first. The new visibility
     * goes out as a FONT_ADJUSTER_VISIBILITY_CHANGED action, which the matching handleAction case
     * uses to set isFontAdjusterDialogVisible and the TextSize icon.
     */
    protected void handleFontAdjuster(ActionName actionName, HashMap<ActionParam, Object> params) {
        try {
            if (mFontAdjuster != null) {
                if (mFontAdjuster.isHidden()) {
                    hideTTSView();
                    mFontAdjuster.showFontAdjuster();
                    handleFontAdjusterDialogAction(View.VISIBLE);
                }
                else {
                    mFontAdjuster.hideFontAdjuster();
                    handleFontAdjusterDialogAction(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    String getSectionByPageNumber(int pageNumber) {

        try {
            List<ReaderSection> readerSectionsList = mCurrentEdition.getSections();
            if (readerSectionsList == null || readerSectionsList.isEmpty()) {
                return "";
            }
            // Sections are matched by start page. With sections starting at pages 1, 5 and 9, page
            // 6 falls in the second one because 5 <= 6 < 9, and page 12 in the last. Returns "" when
            // there are no sections, none matches, or an exception is caught.
            for (int i = 0; i < readerSectionsList.size(); i++) {
                int sectionStartPageIndex = readerSectionsList.get(i).startPage;
                int toValue = 0;
                if ((i+1) < readerSectionsList.size()) {
                    toValue = readerSectionsList.get(i+1).startPage;
                }
                else {
                    toValue = Integer.MAX_VALUE;
                }
                if (pageNumber >= sectionStartPageIndex && pageNumber < toValue) {
                    return readerSectionsList.get(i).name;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    /**
     * Pushes one action and its state through refreshToolbar and onStateChanged. A failure is
     * printed and then passed to onContentException, which shows anything only in debug builds.
     */
    protected void handleSingleAction(Action action, PSConfigItemState.ITEM_STATE actionState) {
        try {
            ArrayList<Action> actions = new ArrayList<Action>();
            ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<PSConfigItemState.ITEM_STATE>();
            actions.add(action);
            states.add(actionState);
            refreshToolbar(action, actionState);
            onStateChanged(actions, states);
            Log.d(TAG, "Action: " + action);

        } catch (Exception ex) {
            ex.printStackTrace();
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }
    /**
     * Sets the Bookmark icon for every action passed in: active only for BOOKMARK_ADDED, default
     * for BOOKMARK_REMOVED and for any other name, such as DOWNLOAD_EDITION_STARTED.
     */
    private void refreshToolbar(Action action, PSConfigItemState.ITEM_STATE state) {
        boolean enable = false;
        switch(action.getName()) {
            case BOOKMARK_ADDED:
                enable = true;
                break;
            case BOOKMARK_REMOVED:
                enable = false;
                break;
        }
        List<String> names = new ArrayList<String>();
        List<ReaderActionState> states = new ArrayList<ReaderActionState>();
        ReaderActionState bookmarkState = getActionState("Bookmark",enable);
        names.add("Bookmark");
        states.add(bookmarkState);
        mToolbar.updateActionView(names,states, true);
    }
    /**
     * Sets the TextSize icon to its active state when the flag is true, otherwise to its default
     * state.
     */
    private void refreshFontResize(boolean enable){
        List<String> names = new ArrayList<String>();
        List<ReaderActionState> states = new ArrayList<ReaderActionState>();
        ReaderActionState textSizeState = getActionState("TextSize",enable);
        names.add("TextSize");
        states.add(textSizeState);
        mToolbar.updateActionView(names,states, true);
    }

    /**
     * Builds toolbar entries from each action's params; the states list only has to be non-empty.
     * An IS_BOOKMARKED Boolean sets Bookmark, a FIT_TO_WIDTH Boolean sets DoublePage, and any
     * VISIBILITY param adds both TextToSpeech and TextSize from the stored dialog flags.
     */
    public void onStateChanged(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states) {
        if (actions.size() > 0 && states.size() > 0) {
            List<String> names = new ArrayList<String>();
            List<ReaderActionState> actionStates = new ArrayList<ReaderActionState>();
            // One to one comparison between actionbar and action list
            for (int i =0; i < actions.size(); i++) {
                Action action = actions.get(i);
                if (action.getParam(ActionParam.IS_BOOKMARKED) != null) {
                    Object value = action.getParam(ActionParam.IS_BOOKMARKED);
                    if (value instanceof Boolean) {
                        boolean isBookmarked = (Boolean)value;
                        ReaderActionState actionState = getActionState("Bookmark",isBookmarked);
                        names.add("Bookmark");
                        actionStates.add(actionState);
                    }
                }
                if (action.getParam(ActionParam.FIT_TO_WIDTH) != null) {
                    Object value = action.getParam(ActionParam.FIT_TO_WIDTH);
                    if (value instanceof Boolean) {
                        boolean fitToWidth = (Boolean)value;
                        // The flag is inverted, so DoublePage is active when fit-to-width is off:
                        // FIT_TO_WIDTH true yields the default state.
                        ReaderActionState actionState = getFitToWidthActionState("DoublePage",!fitToWidth);
                        names.add("DoublePage");
                        actionStates.add(actionState);
                    }
                }
                if (action.getParam(ActionParam.VISIBILITY) != null) {
                    ReaderActionState actionState = getActionState("TextToSpeech",isTTSDialogVisible);
                    names.add("TextToSpeech");
                    actionStates.add(actionState);
                }
                if (action.getParam(ActionParam.VISIBILITY) != null) {
                    ReaderActionState actionState = getActionState("TextSize",isFontAdjusterDialogVisible);
                    names.add("TextSize");
                    actionStates.add(actionState);
                }
                // When either first-page or last-page flag is present, the footer buttons update
                // at once, outside the toolbar batch sent below.
                if (navigationFooterView != null && ((action.getParam(ActionParam.IS_FIRSTPAGE) !=null) || (action.getParam(ActionParam.IS_LASTPAGE) !=null))) {
                    refreshFooterView(action);

                }
            }

            // All entries go to the toolbar in one call, and the same name may appear more than
            // once when several actions carry the same kind of param.
            if (mToolbar != null) {
                mToolbar.updateActionView(names,actionStates, true);
            }
        }
    }
    /**
     * Works only on a toolbar that is not VISIBLE. Visibility is set when the fade to alpha 1
     * starts so the fade can be seen.
     */
    public void showNavBar() {
        try {
            if ( mToolbar != null && mToolbar.getVisibility() != View.VISIBLE) {
                mToolbar.animate().alpha(1.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                try {
                                    if (mToolbar != null) {
                                        mToolbar.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setDuration(mDuration)
                        .start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Works only on a VISIBLE toolbar. With animation, visibility changes only after the fade to
     * alpha 0 ends; overlay mode gives GONE, otherwise INVISIBLE.
     */
    public void hideNavBar(boolean animated, boolean isOverlayMode) {
        try {
            if (mToolbar != null && mToolbar.getVisibility() == View.VISIBLE) {
                if (animated) {
                    mToolbar.animate().alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    try {
                                        int visibility = isOverlayMode ? View.GONE : View.INVISIBLE;
                                        mToolbar.setVisibility(visibility);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }).setDuration(mDuration).start();
                }
                else {
                    int visibility = isOverlayMode ? View.GONE : View.INVISIBLE;

                    mToolbar.setVisibility(visibility);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Each flag that is missing or not a Boolean counts as false through getBooleanActionValue.
     */
    private void refreshFooterView(Action action) {
        boolean isFirstPage = getBooleanActionValue(action, Action.ActionParam.IS_FIRSTPAGE);
        boolean isLastPage = getBooleanActionValue(action, Action.ActionParam.IS_LASTPAGE);
        navigationFooterView.updateNavigationButtons(isFirstPage, isLastPage);
    }

    /**
     * A name missing from toolbarActions throws a NullPointerException here; the try blocks around
     * the callers in this class catch and print it.
     */
    private ReaderActionState getActionState(String action, boolean isEnabled) {
        ReaderActions readerActions = toolbarActions.get(action);
        return isEnabled ? readerActions.activeState : readerActions.defaultState;
    }
    /**
     * Same lookup as getActionState; onStateChanged passes the inverted fit-to-width flag.
     */
    private ReaderActionState getFitToWidthActionState(String action, boolean isEnabled) {
        ReaderActions readerActions = toolbarActions.get(action);
        return isEnabled ? readerActions.activeState : readerActions.defaultState;
    }
    /**
     * Sends one event named navigationName that carries the page data and the name itself. Errors,
     * including a metering call that fails, are caught and printed here.
     */
    void onActionClicked(String  navigationName,HashMap<ActionParam, Object> params) {
        try {
            HashMap<String,String> itemdata= new HashMap<String,String>();
            itemdata.putAll(onPageChanged(params));
            itemdata.put("navigationName", navigationName);
            ReaderPluginLauncher.sendEvent(navigationName, itemdata);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns null unless PAGE_NUM is an Integer. Builds ADD_BOOKMARK and DOWNLOAD_PAGE entries,
     * plus OPEN_PREVIOUS_PAGE and OPEN_NEXT_PAGE when the first-page and last-page states exist.
     * Each entry shares the incoming params and carries the state read from them, which may be
     * null. It also moves the footer to the page's group.
     */
    protected ActionStateHolder handlePageChanged(Action action, HashMap<ActionParam, Object> params) {
        if (params != null) {
            try {
                Object value = params.get(ActionParam.PAGE_NUM);
                if (value instanceof Integer) {
                    ArrayList<Action> actions = new ArrayList<Action>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<PSConfigItemState.ITEM_STATE>();
                    Action addBookmarkAction = new Action(ActionName.ADD_BOOKMARK, action.getOrigin());
                    addBookmarkAction.setParams(action.getParams());
                    // A state param of another type throws a ClassCastException, caught below, so
                    // the method returns null and the footer is not moved.
                    PSConfigItemState.ITEM_STATE bookMarkState = (PSConfigItemState.ITEM_STATE)action.getParam(ActionParam.IS_BOOKMARKED_STATE);
                    actions.add(addBookmarkAction);
                    states.add(bookMarkState);
                    Action downloadPageAction = new Action(ActionName.DOWNLOAD_PAGE, action.getOrigin());
                    downloadPageAction.setParams(action.getParams());
                    PSConfigItemState.ITEM_STATE downloadPageState = (PSConfigItemState.ITEM_STATE) action.getParam(ActionParam.IS_DOWNLOADED_STATE);
                    actions.add(downloadPageAction);
                    states.add(downloadPageState);
                    // Forward first page and last page param
                    if (action.getParam(ActionParam.IS_FIRSTPAGE_STATE) != null) {
                        Action openPreviousAction = new Action(ActionName.OPEN_PREVIOUS_PAGE, action.getOrigin());
                        openPreviousAction.setParams(action.getParams());
                        PSConfigItemState.ITEM_STATE openPreviousState = (PSConfigItemState.ITEM_STATE)action.getParam(ActionParam.IS_FIRSTPAGE_STATE);
                        actions.add(openPreviousAction);
                        states.add(openPreviousState);
                    }
                    if (action.getParam(ActionParam.IS_LASTPAGE_STATE) != null) {
                        Action openNextAction = new Action(ActionName.OPEN_NEXT_PAGE, action.getOrigin());
                        openNextAction.setParams(action.getParams());
                        PSConfigItemState.ITEM_STATE openNextState = (PSConfigItemState.ITEM_STATE)action.getParam(ActionParam.IS_LASTPAGE_STATE);
                        actions.add(openNextAction);
                        states.add(openNextState);
                    }

                    ActionStateHolder holder = new ActionStateHolder();
                    holder.mActions = actions;
                    holder.mStates = states;

                    // The footer moves here, before the holder reaches any caller, so callers that
                    // drop the holder still update the footer.
                    updateFooterView(params);

                    return holder;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * VISIBLE marks the browser open, hides the footer without overlay and returns one
     * TOGGLE_PAGEBROWSER entry marked ACTIVE. Any other value marks it closed, shows the footer
     * again only if the bars are meant to be visible, rebuilds page-change entries for the current
     * page and adds TOGGLE_PAGEBROWSER as DEFAULT.
     */
    protected ActionStateHolder handlePageBrowserVisibilityChange(Action action, HashMap<ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object value = params.get(ActionParam.VISIBILITY);
                if (value instanceof Integer) {
                    int visibility = (int)value;
                    ArrayList<Action> actions = new ArrayList<Action>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<PSConfigItemState.ITEM_STATE>();
                    PSConfigItemState.ITEM_STATE state;
                    if (visibility == View.VISIBLE) {
                        isPageBrowserVisible = true;
                        navigationFooterView.hide(true, false, mDuration);
                        state = PSConfigItemState.ITEM_STATE.ACTIVE;
                    }
                    else {
                        isPageBrowserVisible = false;
                        if (mNavBarsAreVisible) {
                            navigationFooterView.show(mDuration);
                        }
                        state = PSConfigItemState.ITEM_STATE.DEFAULT;
                        BaseReaderPage currentPage = mReaderFragment.getCurrentPage();
                        // The instanceof test also skips a null page, leaving only the
                        // TOGGLE_PAGEBROWSER entry.
                        if (currentPage instanceof BaseReaderPage) {
                            Action pageChangedAction = new Action(ActionName.PAGE_CHANGED,"FlutterReaderActivity");
                            pageChangedAction.setParams(action.getParams());
                            pageChangedAction.addParam(ActionParam.PAGE_NUM, currentPage.getPageNum());
                            boolean isBookmarked = currentPage.isBookmarked();
                            pageChangedAction.addParam(ActionParam.IS_BOOKMARKED, isBookmarked);

                            // Bookmark and download states come from the current page: true maps
                            // to ACTIVE, false to DEFAULT.
                            PSConfigItemState.ITEM_STATE bookmarkState = PSConfigItemState.ITEM_STATE.DEFAULT;
                            if (isBookmarked) {
                                bookmarkState = PSConfigItemState.ITEM_STATE.ACTIVE;
                            }
                            action.addParam(ActionParam.IS_BOOKMARKED_STATE, bookmarkState);
                            boolean isDownloaded = currentPage.isDownloaded();
                            action.addParam(ActionParam.IS_DOWNLOADED, isDownloaded);
                            PSConfigItemState.ITEM_STATE downloadState = PSConfigItemState.ITEM_STATE.DEFAULT;
                            if (isDownloaded) {
                                downloadState = PSConfigItemState.ITEM_STATE.ACTIVE;
                            }
                            action.addParam(ActionParam.IS_DOWNLOADED_STATE, downloadState);
                            ActionStateHolder holder = handlePageChanged(pageChangedAction, pageChangedAction.getParams());
                            if (holder != null) {
                                actions = holder.mActions;
                                states = holder.mStates;
                            }
                        }

                    }
                    actions.add(new Action(ActionName.TOGGLE_PAGEBROWSER, action.getOrigin()));
                    states.add(state);
                    ActionStateHolder holder = new ActionStateHolder();
                    holder.mActions = actions;
                    holder.mStates = states;
                    return holder;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Unboxes PAGE_NUM with no type check; the only caller reaches it after checking for an
     * Integer. The footer gets the group index, not the page number.
     */
    private void updateFooterView(HashMap<ActionParam, Object> params){
        Object value = params.get(ActionParam.PAGE_NUM);
        int pageNumber = (int) value;
        int index = mReaderFragment.getPageGroups().getIndexForPnum(pageNumber);
        navigationFooterView.onPageChange(index);
    }
    /**
     * Returns true only for a Boolean true; a missing param or any other type gives false.
     */
    private boolean getBooleanActionValue(Action action, Action.ActionParam param) {
        if (action.getParam(param) != null) {
            Object value = action.getParam(param);
            if (value instanceof Boolean) {
                return ((Boolean)value);
            }
        }
        return false;
    }

    /**
     * Does anything only in debug builds. The text is the inner exception's message for EXCEPTION
     * reasons that have one, else the exception's message, else the reason name, prefixed with the
     * source. Reason.valueOf throws for a user message that is no Reason name; that is caught and
     * printed.
     */
    public void onContentException(ContentException ce ) {
        Throwable innerException = ce.getInternalException();
        try {
            if(PSUtils.isDebug()) {
                ContentException.Reason reason = ContentException.Reason.valueOf(ce.getError().getUserMsg(mActivity));
                String rawErrorText = null;
                if (reason == ContentException.Reason.EXCEPTION && innerException != null) {
                    rawErrorText = innerException.getMessage();
                }
                else if (ce.getMessage() != null) {
                    rawErrorText = ce.getMessage();
                }
                else {
                    rawErrorText = reason.name();
                }

                rawErrorText = "Source: " + ce.getSource() + System.lineSeparator() + rawErrorText;
                Log.w(TAG, rawErrorText);
                if (innerException != null) {
                    innerException.printStackTrace();
                }
                PSUtils.displayToast(mActivity, rawErrorText );
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
     * TTS Tap
     */
    protected void handleTextToSpeech(ActionName actionName, HashMap<ActionParam, Object> params){
        try {
            // Toggles the TTS dialog. Opening first shows it with 10 paragraphs at index 0, then,
            // if the current popup page has TTS data, starts the player, shows the real count and
            // saved index, sets the saved-audio mark, closes the font adjuster and sends both
            // visibility actions. Without data the dialog stays open and nothing is sent.
            if (mTextToSpeechView != null) {
                if(mTextToSpeechView.isHidden()){
                    mTextToSpeechView.showTTS(10, 0);
                    TTSData ttsData = getTTsData();
                    if(ttsData!=null){
                        int paragraphCount = ttsPlayer.initTTS(ttsData.getGuid(), ttsData.getParagraphs());
                        mTextToSpeechView.showTTS(paragraphCount, ttsData.getPlayIndex());
                        boolean ttsAudioSaved = mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid());
                        mTextToSpeechView.setBookMarked(ttsAudioSaved);
                        hideFontAdjusterView();
                        handleTTSDialogAction(View.VISIBLE);
                        handleTTSToggleVisibleAction(View.VISIBLE);
                    }
                }
                else {
                    mTextToSpeechView.hideTTS();
                    onClose();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These three helpers only notify the SDK action manager; flags and icons change in the
     * matching handleAction cases.
     */
    private void handleFontAdjusterDialogAction(int visibility) {
        Action action = new Action(ActionName.FONT_ADJUSTER_VISIBILITY_CHANGED,"FlutterReaderActivity");
        action.addParam(ActionParam.VISIBILITY, visibility);
        mReaderManager.getActionManager().notify(action);

    }

    private void handleTTSDialogAction(int visibility) {
        Action action = new Action(ActionName.TTS_DIALOG_VISIBILITY_CHANGED,"FlutterReaderActivity");
        action.addParam(ActionParam.VISIBILITY, visibility);
        mReaderManager.getActionManager().notify(action);

    }

    private void handleTTSToggleVisibleAction(int visibility) {
        Action action = new Action(ActionName.TTS_TOGGLE_VISIBILITY,"FlutterReaderActivity");
        action.addParam(ActionParam.VISIBILITY, visibility);
        mReaderManager.getActionManager().notify(action);

    }

    /**
     * Unlike onClose, this hides the dialog without stopping the player and without sending
     * TTS_TOGGLE_VISIBILITY.
     */
    private void hideTTSView() {
        if (mTextToSpeechView != null) {
            if (!mTextToSpeechView.isHidden()) {
                mTextToSpeechView.hideTTS();
                handleTTSDialogAction(View.GONE);
            }
        }
    }

    private void hideFontAdjusterView() {
        if (mFontAdjuster != null) {
            if (!mFontAdjuster.isHidden()) {
                mFontAdjuster.hideFontAdjuster();
                handleFontAdjusterDialogAction(View.GONE);
            }
        }
    }

    /**
     * Marks the TTS dialog visible only for VISIBLE and returns one TOGGLE_TTS_DIALOG entry
     * carrying the same visibility value. That VISIBILITY param makes onStateChanged refresh both
     * the TextToSpeech and TextSize icons.
     */
    protected ActionStateHolder handleTTSDialogVisibilityChange(Action action, HashMap<ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object visibilityObj = params.get(ActionParam.VISIBILITY);
                if (visibilityObj instanceof Integer) {
                    int visibility = (int)visibilityObj;
                    ArrayList<Action> actions = new ArrayList<Action>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<PSConfigItemState.ITEM_STATE>();
                    PSConfigItemState.ITEM_STATE state;
                    if (visibility == View.VISIBLE) {
                        isTTSDialogVisible=true;
                        state = PSConfigItemState.ITEM_STATE.ACTIVE;
                    }else{
                        isTTSDialogVisible=false;
                        state = PSConfigItemState.ITEM_STATE.DEFAULT;
                    }
                    Action toggleAction = new Action(ActionName.TOGGLE_TTS_DIALOG,action.getOrigin());
                    toggleAction.addParam(ActionParam.VISIBILITY, visibilityObj);
                    actions.add(toggleAction);
                    states.add(state);

                    ActionStateHolder holder = new ActionStateHolder();
                    holder.mActions = actions;
                    holder.mStates = states;
                    return holder;
                }


            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }



    /**
     * Same pattern as the TTS handler, for the font adjuster flag and a FONT_ADJUSTER entry.
     */
    protected ActionStateHolder handleFontAdjusterDialogVisibilityChange(Action action, HashMap<ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object visibilityObj = params.get(ActionParam.VISIBILITY);
                if (visibilityObj instanceof Integer) {
                    int visibility = (int)visibilityObj;
                    ArrayList<Action> actions = new ArrayList<Action>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<PSConfigItemState.ITEM_STATE>();
                    PSConfigItemState.ITEM_STATE state;
                    if (visibility == View.VISIBLE) {
                        isFontAdjusterDialogVisible = true;
                        state = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isFontAdjusterDialogVisible = false;
                        state = PSConfigItemState.ITEM_STATE.DEFAULT;
                    }
                    Action toggleAction = new Action(ActionName.FONT_ADJUSTER,action.getOrigin());
                    toggleAction.addParam(ActionParam.VISIBILITY, visibilityObj);
                    actions.add(toggleAction);
                    states.add(state);

                    ActionStateHolder holder = new ActionStateHolder();
                    holder.mActions = actions;
                    holder.mStates = states;
                    return holder;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data only when the fragment at the current index is a PopupPageFragment with
     * content; otherwise, or on any exception, null. Each share link is parsed once and later
     * calls return the cached object, so its play index persists. A null parse result is stored
     * and parsed again next time.
     */
    private TTSData getTTsData(){
        TTSData ttsData=null;
        try {
            int currentPage = mReaderFragment.getCurrentPageIndex();
            Fragment fragment = mReaderFragment.getPagesAdapter().getItem(currentPage);
            if (fragment instanceof PopupPageFragment) {
                PopupPageFragment popupFragment = (PopupPageFragment) fragment;
                PopupContentObject popupContentObject = popupFragment.getPopupContentObject();
                if (popupContentObject != null) {
                    String shareLink = popupContentObject.getShareLink();
                    TTSData cachedTTSData = ttsDataMap.get(BufferedDiskBasedCache.getFilenameForKey(shareLink));
                    if (cachedTTSData == null) {
                        ttsData = TTSDataParser.parseTTSContent(popupContentObject);
                        ttsDataMap.put(BufferedDiskBasedCache.getFilenameForKey(shareLink), ttsData);
                    }
                    ttsData = ttsDataMap.get(BufferedDiskBasedCache.getFilenameForKey(shareLink));
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return ttsData;
    }
    /*
     * Text to Speech Interface
     */
    @Override
    public void onParagraphChange(String guid, int playIndex) {
        // The cached entry found under guid keeps the play index so a later togglePlayback resumes
        // there; the view follows the same index.
        if(ttsDataMap.get(guid)!=null){
            ttsDataMap.get(guid).setPlayIndex(playIndex);
        }
        if(mTextToSpeechView!=null){
            mTextToSpeechView.onParagraphChange(playIndex);
        }
    }
    @Override
    public void onPageReadComplete(boolean complete){
        // Work is posted to the UI thread because it touches the view. Only a true flag with a
        // view present resets it and notifies TTS_PLAY_COMPLETES with FLAG true; false is ignored.
        PSThreadManager.getInstance().submitOnUiThread(() -> {
            if (complete && mTextToSpeechView != null) {
                mTextToSpeechView.resetViews();
                if (complete) {
                    Action action = new Action(ActionName.TTS_PLAY_COMPLETES, "FlutterReaderActivity");
                    action.addParam(ActionParam.FLAG, true);
                    mReaderManager.getActionManager().notify(action);
                }
            }
        });
    }

    @Override
    public void onClose() {
        // Stops the player first, then, when a TTS view exists, hides and announces an open TTS
        // dialog, hides an open font adjuster and resets the TTS view. Runs before page changes,
        // on edition close and on pause.
        if(ttsPlayer!=null){
            ttsPlayer.stopTTS();
        }
        if (mTextToSpeechView != null) {
            if (!mTextToSpeechView.isHidden()) {
                mTextToSpeechView.hideTTS();
                handleTTSDialogAction(View.GONE);
                handleTTSToggleVisibleAction(View.GONE);
            }
            if (mFontAdjuster != null) {
                if (!mFontAdjuster.isHidden()) {
                    mFontAdjuster.hideFontAdjuster();
                    handleFontAdjusterDialogAction(View.GONE);
                }
            }

            mTextToSpeechView.resetViews();
        }
    }

    @Override
    public void togglePlayback(boolean isPlaying) {
        // Playing resumes at the cached play index and speaks once focus is granted; stopping
        // passes false as the second argument. Either way TTS_TOGGLE_PLAY is notified with the
        // requested flag, even if focus was refused. With no TTS data nothing happens.
        TTSData ttsData = getTTsData();
        if(ttsData!=null){
            if(isPlaying){
                ttsPlayer.setPlayValue(ttsData.getPlayIndex());
                requestAudioFocus(ttsData);
            }
            else{
                if(ttsPlayer!=null){
                    ttsPlayer.stopTTS(ttsData.getGuid(),false);
                }
            }
            Action action = new Action(ActionName.TTS_TOGGLE_PLAY,"FlutterReaderActivity");
            action.addParam(ActionParam.FLAG, isPlaying);
            mReaderManager.getActionManager().notify(action);
        }
    }

    @Override
    public void onSeekBarChanged(int progress) {
        // Moves the player to the chosen position and notifies TTS_SEEKBAR_CHANGED, which
        // handleAction sends as seekBarIndex. With no TTS data the seek is ignored.
        TTSData ttsData = getTTsData();
        if(ttsData!=null){
            ttsPlayer.onSeekBarChange(ttsData.getGuid(),progress);
            Action action = new Action(ActionName.TTS_SEEKBAR_CHANGED,"FlutterReaderActivity");
            action.addParam(ActionParam.TTS_SEEK_VALUE, progress);
            mReaderManager.getActionManager().notify(action);

         }
    }

    @Override
    public void toggleAudioClick(){
        // The listener reads the saved flag again after the operation. Success with audio now
        // saved notifies TTS_SAVED, otherwise TTS_REMOVED, each with a toast and the data
        // attached. Failure picks its text the same way, so a failed save shows the save-failed
        // message.
        IContentManager.IContentListener listener = new IContentManager.IContentListener<IContent>() {
            @Override
            public void failed(ContentException ce) {
                TTSData ttsData = getTTsData();
                if(ttsData!=null){
                    String errorMessage=null;
                    boolean ttsAudioSaved = mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid());
                    if(ttsAudioSaved){
                        errorMessage=mActivity.getString(R.string.ttsManager_removeAudioFailed);
                    }else{
                        errorMessage=mActivity.getString(R.string.ttsManager_saveAudioFailed);
                    }
                    PSUtils.displayToast(mActivity, errorMessage );
                }
                ce.printStackTrace();
            }

            @Override
            public void deliverContent(IContent content) {
                TTSData ttsData = getTTsData();
                if(ttsData!=null){
                    boolean ttsAudioSaved = mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid());
                    // Only the view update is posted to the UI thread; the toast and notify below
                    // run on the thread that delivered the content.
                    PSThreadManager.getInstance().submitOnUiThread(() ->{
                        mTextToSpeechView.setBookMarked(ttsAudioSaved);
                    });
                    String message;
                    Action.ActionName actionName;
                    if(ttsAudioSaved){
                        actionName=Action.ActionName.TTS_SAVED;
                        message = mActivity.getString(R.string.ttsManager_savedTTS);
                    }
                    else{
                        actionName=Action.ActionName.TTS_REMOVED;
                        message = mActivity.getString(R.string.ttsManager_removedTTS);
                    }
                    PSUtils.displayToast(mActivity, message);
                    Action action = new Action(actionName,"FlutterReaderActivity");
                    action.addParam(ActionParam.TTS_DATA, ttsData);
                    mReaderManager.getActionManager().notify(action);
                }
            }
        };
        // Saves the current page's TTS audio when it is not saved yet and removes it otherwise,
        // with one listener for both. With no TTS data the click does nothing.
        TTSData ttsData = getTTsData();
        if(ttsData!=null){
            boolean ttsAudioSaved = mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid());
            if(!ttsAudioSaved){
                mReaderManager.getTTSManager().saveTTSAudio(ttsData,listener);
            }
            else{
                mReaderManager.getTTSManager().removeTTSAudio(ttsData.getGuid(),listener);
            }
        }


    }

}
