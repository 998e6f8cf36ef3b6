package com.sollario.reader_sdk.component.action;

import java.util.HashMap;

/**
 * An event or command of the reader: a name, the tag of its sender and a parameter map. The
 * action manager hands it to every enabled observer. A new action has no parameter map until a
 * parameter is added or a map is set.
 */
public class Action {
    public enum ActionName {
        ADD_BOOKMARK,
        BOOKMARK_ADDED,
        BOOKMARK_REMOVED,
        DELETED_EDITION,
        DOWNLOAD_EDITION_FAILED,
        DOWNLOAD_EDITION_FINISHED,
        DOWNLOAD_EDITION_STARTED,
        DOWNLOAD_PAGE,
        EDITION_CLOSED,
        EDITION_LOADED,
        FONT_ADJUSTER,
        FONT_ADJUSTER_VISIBILITY_CHANGED,
        FONT_RESIZE,
        GOTOPAGE,
        NAVBAR_TOGGLE,
        NOT_SUPPORTED,
        OPEN_CUSTOM_VIEW,
        OPEN_NEXT_PAGE,
        OPEN_PREVIOUS_PAGE,
        ORIENTATION_CHANGED,
        PAGEBROWSER_VISBILITY_CHANGED,
        PAGE_CHANGED,
        PAGE_DELETED,
        PAGE_SAVED,
        PDF_PINCH_TO_ZOOM,
        PDF_TAPPED,
        PRINT_PAGE,
        REMOVE_BOOKMARK,
        SHARE_PAGE,
        TOGGLE_FIT_TO_WIDTH,
        TOGGLE_NAVBAR_VISIBILITY,
        TOGGLE_PAGEBROWSER,
        TOGGLE_TTS_DIALOG,
        TTS_DIALOG_VISIBILITY_CHANGED,
        TTS_PLAY_COMPLETES,
        TTS_REMOVED,
        TTS_SAVED,
        TTS_SEEKBAR_CHANGED,
        TTS_SPEAK,
        TTS_STOP,
        TTS_TOGGLE_PLAY,
        TTS_TOGGLE_VISIBILITY,
        UPDATED_FIT_TO_WIDTH
    }

    public enum ActionParam {
        BUTTON_CALL,
        CUSTOM_VIEW,
        FIT_TO_WIDTH,
        FLAG,
        FONT_SIZE,
        IS_BOOKMARKED,
        IS_BOOKMARKED_STATE,
        IS_DOWNLOADED,
        IS_DOWNLOADED_STATE,
        IS_FIRSTPAGE,
        IS_FIRSTPAGE_STATE,
        IS_LASTPAGE,
        IS_LASTPAGE_STATE,
        PAGE_NUM,
        POPUP_ID,
        SECTION_NAME,
        STATE,
        TITLE,
        TTS_BOOLEAN,
        TTS_DATA,
        TTS_SEEK_VALUE,
        TTS_SPEECH,
        URI,
        VISIBILITY
    }

    private final ActionName mName;
    private final String mOrigin;
    private HashMap<ActionParam, Object> mParams;

    public Action(ActionName name, String origin) {
        mName = name;
        mOrigin = origin;
    }

    public ActionName getName() {
        return mName;
    }

    public String getOrigin() {
        return mOrigin;
    }

    /**
     * The map itself, not a copy; null while no parameter was added.
     */
    public HashMap<ActionParam, Object> getParams() {
        return mParams;
    }

    /**
     * Keeps the given map, so actions given the same map share their parameters.
     */
    public void setParams(HashMap<ActionParam, Object> params) {
        mParams = params;
    }

    public Object getParam(ActionParam param) {
        return mParams == null ? null : mParams.get(param);
    }

    public void addParam(ActionParam param, Object value) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put(param, value);
    }

    @Override
    public String toString() {
        return "Action{" + mName + " from " + mOrigin + ", params=" + mParams + "}";
    }
}
