/*
 * Hosts the reader's popup pages: it builds a header toolbar and a footer from settings held by
 * the plugin launcher, and turns taps on them into reader actions sent through the reader
 * manager's action manager. In doPostOnCreate the toolbar action map is loaded before the
 * superclass call. setReader then hands that map and the views found in setupViews, as they stand
 * at that moment, to a pop-over action helper. The helper is added as an observer in setReader,
 * enabled on each resume, disabled on pause and removed on destroy, and the nav bar show and hide
 * overrides mirror their state into it. On destroy the activity reports its close, with metering
 * and edition data, over the launcher's method channel.
 */
package com.sollario.feedapp.activities;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.sollario.feedapp.R;
import com.sollario.feedapp.ReaderPluginLauncher;
import com.sollario.feedapp.language.Language;
import com.sollario.feedapp.metering.UserMetering;
import com.sollario.feedapp.model.toolbar.TabAction;
import com.sollario.feedapp.model.toolbar.ToolbarHeader;
import com.sollario.feedapp.model.toolbar.ToolbarTheme;
import com.sollario.feedapp.models.toolbar.ToolbarItemModel;
import com.sollario.feedapp.models.toolbar.ToolbarModel;
import com.sollario.feedapp.utilities.ToolbarActionHelper;
import com.sollario.feedapp.utilities.Utils;
import com.sollario.feedapp.views.CustomToolbar;
import com.sollario.feedapp.views.NavigationFooterView;
import com.sollario.feedapp.views.actions.PopOverPageActionHelper;
import com.sollario.feedapp.views.actions.ReaderActions;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.popups.PSPopupContainerActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.fontadjuster.FontAdjusterView;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.utilities.ColourUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterPopupsReaderContainerActivity extends PSPopupContainerActivity implements NavigationFooterView.INavigationFooterView {
    private static final String TAG = "FlutterPopupsActivity";
    /**
     * Set true in onCreate and on each resume, and false in onDestroy; being static, its value is
     * shared across all instances.
     */
    public static boolean isPopupActivityOpen;
    protected FontAdjusterView mFontAdjuster;
    protected NavigationFooterView navigationFooterView;
    protected ToolbarHeader toolbarHeader;
    protected ToolbarTheme toolbarTheme;
    protected CustomToolbar mToolbar;
    /**
     * Maps toolbar action names such as "BackButton" to their reader actions; the header build
     * looks entries up here by tab name.
     */
    protected Map<String, ReaderActions> toolbarActions;
    /**
     * Created in setReader; its mNavBarsAreVisible field is kept in step with the base class by
     * the show and hide overrides below.
     */
    private PopOverPageActionHelper actionHelper;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPopupActivityOpen = true;
    }

    @Override
    protected void doPostOnCreate(boolean isRecreate) {

        try {
            // Runs before super.doPostOnCreate; if it throws, the error is only printed and
            // toolbarActions stays unset.
            ToolbarActionHelper toolbarActionHelper = new ToolbarActionHelper();
            toolbarActions = toolbarActionHelper.getToolbarAction();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.doPostOnCreate(isRecreate);
    }

    @Override
    public <T extends PageCollection> void setReader(IReader<T> reader) {
        super.setReader(reader);

        try {
            // Any Throwable here is only printed, which leaves actionHelper without a value.
            actionHelper = new PopOverPageActionHelper(this, toolbarActions, mFontAdjuster, navigationFooterView, mToolbar, mReaderFragment, ReaderManagerInstance.getInstance(), mCurrentEdition, mActionStack, mNavBarsAreVisible, true, mTextToSpeechView);
            // Registration is skipped when no reader manager instance exists, so the helper then
            // receives no actions.
            if (ReaderManagerInstance.getInstance() != null) {
                ReaderManagerInstance.getInstance().getActionManager().addObserver(actionHelper);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void showNavBar() {
        super.showNavBar();

        try {
            actionHelper.showNavBar();
            // The flag is set after the helper's own show call, so the helper's copy of visibility
            // matches the base class once both have run.
            actionHelper.mNavBarsAreVisible = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void showFooterNavBar() {
        super.showFooterNavBar();

        try {
            actionHelper.showFooterNavBar();
            actionHelper.mNavBarsAreVisible = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void hideNavBar(boolean animate) {
        super.hideNavBar(animate);

        try {
            actionHelper.hideNavBar(true, animate);
            // Hiding either the header or the footer clears the same flag, so either one marks the
            // bars as not visible.
            actionHelper.mNavBarsAreVisible = false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void hideFooterNavBar(boolean animate) {
        super.hideFooterNavBar(animate);

        try {
            actionHelper.hideFooterNavBar(true, animate);
            actionHelper.mNavBarsAreVisible = false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPopupActivityOpen = true;
    }

    @Override
    @CallSuper
    protected void doPostOnResume(boolean isRecreate){
        super.doPostOnResume(isRecreate);
        try {
            if(ReaderManagerInstance.getInstance() != null) {
                // Re-enables the observer that onPause disabled, so the helper handles actions
                // only while this activity is in the foreground.
                ReaderManagerInstance.getInstance().getActionManager().enableObserver(actionHelper);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (actionHelper != null) {
                // The helper is told about the pause before its observer is disabled, so it can
                // react while still registered.
                actionHelper.onActivityPause();
            }

            if(ReaderManagerInstance.getInstance() != null) {
                ReaderManagerInstance.getInstance().getActionManager().disableObserver(actionHelper);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        try {
            // Views are looked up in the layout named by getLayout; applyFlatDesign reshapes the
            // toolbar background before any theme colours are set.
            toolbarHeader = getToolbarHeader();
            toolbarTheme = ReaderPluginLauncher.toolbarTheme;
            mToolbar = findViewById(R.id.navigationBarView);
            mFontAdjuster = findViewById(R.id.fontadjusterView);
            mTextToSpeechView = findViewById(R.id.psTextToSpeechView);
            applyFlatDesign();

            // This activity takes both the text-to-speech callbacks and the footer callbacks.
            mTextToSpeechView.setTextToSpeechCallback(this);

            navigationFooterView = findViewById(R.id.navigation_footer_view);
            navigationFooterView.setNavigationFooterViewCallback(this);


            //set theme
            if (toolbarTheme != null) {
                String toolbarIconColor = toolbarTheme.getBottombarIconColor();
                String toolbarColor = toolbarTheme.getToolbarColor();
                // The footer is always themed with flat design on, whatever the theme says.
                boolean isFlatDesign = true;
                navigationFooterView.setTheme(toolbarIconColor, toolbarColor, isFlatDesign);
                // The theme stores the colour without a leading hash, so a value such as "1A2B3C"
                // becomes "#1A2B3C" before conversion.
                getWindow().setStatusBarColor(ColourUtils.convertRgbToColour("#" + toolbarColor));
            }

            //set languages
            Language language = Language.getInstance();
            if (language != null) {
                // Each label keeps its layout text unless the language supplies a non-empty
                // replacement.
                if (!TextUtils.isEmpty(language.nextArticle)) {
                    TextView labelValue = navigationFooterView.findViewById(R.id.tvNext);
                    labelValue.setText(language.nextArticle);
                }

                if (!TextUtils.isEmpty(language.previousArticle)) {
                    TextView labelValue = navigationFooterView.findViewById(R.id.tvPrev);
                    labelValue.setText(language.previousArticle);
                }
            }

            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
                // Toolbar taps go to onToolbarItemClicked, which maps each item type to a reader
                // action.
                mToolbar.setItemClickListener(this::onToolbarItemClicked);
            }

            // Runs last so that toolbarHeader, toolbarTheme and mToolbar set above are available
            // to it.
            setupToolbarHeader();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The header of the toolbar. Comic content replaces the article header outright.
     */
    protected ToolbarHeader getToolbarHeader() {
        return ReaderPluginLauncher.hasComicContent ? ReaderPluginLauncher.comicPopOverHeader : ReaderPluginLauncher.articlePopOverHeader;
    }

    protected void applyFlatDesign() {
        try {
            // Any failed cast on the drawable or its layer is caught and printed, leaving the
            // background as it was.
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.toolbar_curve_background);
            if (layerDrawable != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.toolbarCurveDrawable);
                // With no configured radius, the corners keep the shape defined in the drawable.
                if (ReaderPluginLauncher.headerRadius != null) {
                    int topLeftRadius = ReaderPluginLauncher.headerRadius.topLeft;
                    int topRightRadius = ReaderPluginLauncher.headerRadius.topRight;
                    int bottomLeftRadius = ReaderPluginLauncher.headerRadius.bottomLeft;
                    int bottomRightRadius = ReaderPluginLauncher.headerRadius.bottomRight;

                    //Set custom corner radius for clients FlatDesign
                    float[] clientRadii = new float[]{
                            topLeftRadius, topLeftRadius,
                            topRightRadius, topRightRadius,
                            bottomRightRadius, bottomRightRadius,
                            bottomLeftRadius, bottomLeftRadius
                    };
                    // setCornerRadii takes four x/y pairs ordered top-left, top-right,
                    // bottom-right, bottom-left, so each radius is doubled for a round corner; a
                    // topLeft of 12 fills the first pair with 12, 12.
                    gradientDrawable.setCornerRadii(clientRadii);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_flutter_popups_reader_container;
    }

    @Override
    public boolean handleAction(Action action) {
        // Every action is reported as handled, whatever its name.
        return true;
    }

    private void setupToolbarHeader() {
        try {
            if (mToolbar != null) {
                ToolbarModel toolbarModel = new ToolbarModel();
                toolbarModel.logo =
                        "https://assets.example/images/toolbar-logo.png";
                toolbarModel.homeHeight = 120;
                toolbarModel.naturalHeight = 60;

                if (toolbarTheme != null) {
                    toolbarModel.buttonColor = toolbarTheme.getToolbarIconColor();
                    toolbarModel.backgroundColor = toolbarTheme.getToolbarColor();
                }

                // The back button is the only left item; its icon and label come from the
                // "BackButton" map entry, and a missing entry throws, so the outer catch abandons
                // the whole header.
                List<ToolbarItemModel> headerList = new ArrayList<>();
                ToolbarItemModel itemModel = new ToolbarItemModel();
                itemModel.type = "BackButton";
                itemModel.icon = toolbarActions.get("BackButton").defaultState.icon;
                itemModel.name = "BackButton";
                itemModel.value = "BackButton";
                itemModel.toolbarText = itemModel.name;
                itemModel.label = toolbarActions.get("BackButton").defaultState.label;

                try {
                    if (toolbarHeader != null) {
                        // The back button takes the icon colour of the first header action, when
                        // there is one; otherwise no colour is set on it.
                        if (toolbarHeader.getActions() != null && toolbarHeader.getActions().size() > 0) {
                            itemModel.iconColor = toolbarHeader.getActions().get(0).getIconColor();
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                headerList.add(itemModel);
                toolbarModel.leftItems = headerList;

                List<ToolbarItemModel> tabItems = new ArrayList<>();
                if (toolbarHeader != null) {
                    // A tab whose name has no entry in toolbarActions is skipped, so with actions
                    // Share and an unmapped name only Share is shown.
                    for (int k = 0, z = toolbarHeader.getActions().size(); k < z; k++) {
                        itemModel = new ToolbarItemModel();
                        TabAction tabAction = toolbarHeader.getActions().get(k);
                        ReaderActions readerActions = toolbarActions.get(tabAction.getTabname());
                        if (readerActions != null) {
                            itemModel.name = tabAction.getTabname();
                            itemModel.type = tabAction.getType();
                            itemModel.value = tabAction.getValue();
                            // Tab items show their value as toolbar text, while the back button
                            // shows its name.
                            itemModel.toolbarText = tabAction.getValue();
                            itemModel.iconColor = tabAction.getIconColor();
                            itemModel.icon = readerActions.defaultState.icon;
                            itemModel.label = readerActions.defaultState.label;
                            tabItems.add(itemModel);
                        }
                    }
                }
                toolbarModel.rightItems = tabItems;

                // The built model replaces the toolbar's configuration in one call.
                mToolbar.applyConfig(toolbarModel, true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void onToolbarItemClicked(View container, ToolbarItemModel item) {
        if (item != null) {
            try {
                // A null type makes the string switch throw, which the catch below prints without
                // acting.
                switch (item.type) {
                    case "BackButton":
                        onBackPressed();
                        break;
                    case "Share":
                        notifyReaderAction(Action.ActionName.SHARE_PAGE);
                        break;
                    case "Bookmark":
                        // Bookmark works as a toggle: the current page's state picks removal or
                        // addition.
                        if (mReaderFragment.getCurrentPage().isBookmarked()) {
                            notifyReaderAction(Action.ActionName.REMOVE_BOOKMARK);
                        } else {
                            notifyReaderAction(Action.ActionName.ADD_BOOKMARK);
                        }
                        break;
                    case "Print":
                        notifyReaderAction(Action.ActionName.PRINT_PAGE);
                        break;
                    case "PageBrowser":
                    // Both types open the page browser with an explicit VISIBLE parameter, unlike
                    // the footer label, which sends a plain toggle.
                    case "PageLabel": {
                        Action pbAction = new Action(Action.ActionName.TOGGLE_PAGEBROWSER, TAG);
                        pbAction.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                        notifyReaderAction(pbAction);
                    }
                    break;
                    case "TextSize":
                        notifyReaderAction(Action.ActionName.FONT_ADJUSTER);
                        break;
                    case "DoublePage":
                        notifyReaderAction(Action.ActionName.TOGGLE_FIT_TO_WIDTH);
                        break;
                    case "Prev":
                    case "Previous":
                        notifyReaderAction(Action.ActionName.OPEN_PREVIOUS_PAGE);
                        break;
                    case "Next":
                        notifyReaderAction(Action.ActionName.OPEN_NEXT_PAGE);
                        break;
                    case "WebView":
                        Action customViewAction = new Action(Action.ActionName.OPEN_CUSTOM_VIEW, TAG);
                        // The item's value is passed as the URI to open in the web browser custom
                        // view.
                        customViewAction.addParam(Action.ActionParam.URI, item.value);
                        customViewAction.addParam(Action.ActionParam.CUSTOM_VIEW, "WebBrowser");
                        notifyReaderAction(customViewAction);
                        break;
                    case "TextToSpeech":
                        notifyReaderAction(Action.ActionName.TOGGLE_TTS_DIALOG);
                        break;
                    default:
                        // Unknown types are only logged, so a tab with an unhandled type does
                        // nothing when tapped.
                        Log.d(TAG, "onToolbarItemClicked: " + item.value);
                        break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getPageNumberString(int pageNumber) {
        // Footer page labels use the reader fragment's numbering rather than the raw number.
        return mReaderFragment.getPageNumberString(pageNumber);
    }

    @Override
    public int getTotalPageCount() {
        // The footer's total is the page count of the current edition's articles.
        return mCurrentEdition.getArticles().getPageCount();
    }

    @Override
    public String getFooterLabel() {
        Language language = Language.getInstance();
        // The article label starts from the string resource and is replaced by a valid language
        // value; comic content then overrides both, so with comics and an invalid viewAllComic the
        // result is the view_all_comics resource.
        String displayText = getResources().getString(R.string.view_all_articles);
        if (language != null && Utils.isValidString(language.viewAllArticle)) {
            displayText = language.viewAllArticle;
        }

        if (ReaderPluginLauncher.hasComicContent) {
            displayText = getResources().getString(R.string.view_all_comics);
            if (language != null && Utils.isValidString(language.viewAllComic)) {
                displayText = language.viewAllComic;
            }
        }
        return displayText;
    }

    @Override
    public void onPreviousButtonClick() {
        notifyReaderAction(Action.ActionName.OPEN_PREVIOUS_PAGE);
    }

    @Override
    public void onNextButtonClick() {
        notifyReaderAction(Action.ActionName.OPEN_NEXT_PAGE);
    }

    @Override
    public void onFooterLabelClick() {
        // Sent through the ActionName overload, so it carries the current page number when one is
        // known.
        notifyReaderAction(Action.ActionName.TOGGLE_PAGEBROWSER);
    }

    /**
     * Pass the action directly to the PS SDK
     *
     * @param action action to notify
     */
    protected void notifyReaderAction(Action action) {
        // Actions are dropped without notice when no reader manager instance exists.
        if(ReaderManagerInstance.getInstance() != null) {
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        }
    }

    /**
     * Generate an action from the built in PS actions and notify any observers
     *
     * @param action Action
     */
    protected void notifyReaderAction(Action.ActionName action) {
        Action readerAction = new Action(action, TAG);
        // A button's action carries the page it acts on; the helper drops actions without params.
        if (mReaderFragment != null && mReaderFragment.getCurrentPage() != null) {
            readerAction.addParam(Action.ActionParam.PAGE_NUM, mReaderFragment.getCurrentPage().getPageNum());
        }
        notifyReaderAction(readerAction);
    }

    @Override
    protected void onDestroy() {
        try {
            // Cleared first so the flag is false even if the steps below throw.
            isPopupActivityOpen = false;
            if (actionHelper != null) {
                actionHelper.onActivityPause();
            }

            // Removal follows onActivityPause so the helper can react before it leaves the
            // observer list.
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(actionHelper);

            Map<String, Object> articleReaderMap = new HashMap<>();
            // The metering flag is reported once and then reset, so the next close reports false
            // unless metering is exceeded again.
            if (UserMetering.hasExceded) {
                articleReaderMap.put("isMetering", true);
                UserMetering.hasExceded = false;
            } else {
                articleReaderMap.put("isMetering", false);
            }
            articleReaderMap.put("editionguid", mCurrentEdition.getEditionGuid());
            // Sends "closeArticleReader" with the isMetering flag and the edition's guid to the
            // other end of the method channel.
            ReaderPluginLauncher.channel.invokeMethod("closeArticleReader", articleReaderMap);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Runs after the report, even when something in the try block threw.
        super.onDestroy();
    }
}
