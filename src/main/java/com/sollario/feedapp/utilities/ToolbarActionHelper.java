/*
 * Builds a table from toolbar action names to ReaderActions, each pairing an icon asset path with
 * a label for its default state and, for toggles, an active state. The constructor fills the map,
 * so getToolbarAction returns it ready to use. The returned map is the live field, so changes made
 * through it are seen by every later caller of the same instance.
 */
package com.sollario.feedapp.utilities;

import com.sollario.feedapp.views.actions.ReaderActionState;
import com.sollario.feedapp.views.actions.ReaderActions;

import java.util.HashMap;
import java.util.Map;

public class ToolbarActionHelper {
    /**
     * Keys are the names used below, such as "Bookmark" or "FitWidth"; after construction each key
     * maps to a non-null ReaderActions.
     */
    private Map<String,ReaderActions> toolbarActions ;

    public ToolbarActionHelper(){
        initActions();
    }

    /**
     * Returned as a raw Map, so callers must cast each value to ReaderActions themselves.
     */
    public Map getToolbarAction(){
        return toolbarActions;
    }

    /**
     * Each action gets its own ReaderActions; one-shot actions (Puzzle, Print, Share, BackButton)
     * set only defaultState, and activeState is not assigned here.
     */
    private void initActions(){
        toolbarActions = new HashMap<>();


        // Bookmark
        ReaderActions bookmarkActions = new ReaderActions();
        // activeState is the toggled-on look: a bookmarked page shows the active icon and offers
        // "Remove Bookmark", while defaultState offers "Add Bookmark".
        bookmarkActions.activeState = new ReaderActionState("assets/readerui/ic_bookmark_btn_active.png", "Remove Bookmark");
        bookmarkActions.defaultState = new ReaderActionState("assets/readerui/ic_bookmark_btn.png", "Add Bookmark");
        toolbarActions.put("Bookmark", bookmarkActions);

        // Double Page
        ReaderActions doublePageActions = new ReaderActions();
        // The icon shows the mode a tap switches to, so while double-page mode is active the
        // single-page icon is displayed.
        doublePageActions.activeState = new ReaderActionState("assets/readerui/single_page_2.png", "Switch to Single Page");
        doublePageActions.defaultState = new ReaderActionState("assets/readerui/double_page_2.png", "Switch to Double Page");
        toolbarActions.put("DoublePage", doublePageActions);

        // Page Browser
        ReaderActions pageBrowserActions = new ReaderActions();
        pageBrowserActions.activeState = new ReaderActionState("assets/readerui/Page_Browser_active.png", "Close Page Browser");
        pageBrowserActions.defaultState = new ReaderActionState("assets/readerui/Page_Browser_Inactive.png", "Open Page Browser");
        toolbarActions.put("PageBrowser", pageBrowserActions);

        // Puzzle
        ReaderActions puzzleActions = new ReaderActions();
        // No activeState, so this action has a single look whether or not it is in use.
        puzzleActions.defaultState = new ReaderActionState("assets/readerui/puzzles.png", "Open Puzzle");
        toolbarActions.put("Puzzle", puzzleActions);

        // Print
        ReaderActions printActions = new ReaderActions();
        printActions.defaultState = new ReaderActionState("assets/readerui/ic_print_btn.png", "Print Page");
        toolbarActions.put("Print", printActions);

        // Share
        ReaderActions shareActions = new ReaderActions();
        shareActions.defaultState = new ReaderActionState("assets/readerui/share1.png", "Share Page");
        toolbarActions.put("Share", shareActions);

        // TextSize
        ReaderActions textSizeActions = new ReaderActions();
        // Here defaultState is assigned before activeState; the order does not matter, since each
        // is a separate field.
        textSizeActions.defaultState = new ReaderActionState("assets/readerui/TextsizeInactive.png", "Open Text Size Dialog");
        textSizeActions.activeState = new ReaderActionState("assets/readerui/TextsizeActive.png", "Close Text Size Dialog");
        toolbarActions.put("TextSize", textSizeActions);

        // TextToSpeech
        ReaderActions textToSpeechActions = new ReaderActions();
        textToSpeechActions.defaultState = new ReaderActionState("assets/readerui/text_to_speech_inactive.png", "Open Text To Speech Dialog");
        textToSpeechActions.activeState = new ReaderActionState("assets/readerui/text_to_speech_active.png", "Close Text To Speech Dialog");
        toolbarActions.put("TextToSpeech", textToSpeechActions);

        // BackButton
        ReaderActions backActions = new ReaderActions();
        backActions.defaultState = new ReaderActionState("assets/readerui/BackArrow.png", "Back Navigation");
        toolbarActions.put("BackButton", backActions);

        // FitWidth
        ReaderActions fitwidthActions = new ReaderActions();
        // Same pattern as DoublePage: the active state shows the fit-to-width icon and offers the
        // switch to fit to height.
        fitwidthActions.activeState = new ReaderActionState("assets/readerui/fit_to_width.png", "Switch to Fit to height");
        fitwidthActions.defaultState = new ReaderActionState("assets/readerui/fit_to_height.png", "Switch to Fit to width");
        toolbarActions.put("FitWidth", fitwidthActions);



    }
}
