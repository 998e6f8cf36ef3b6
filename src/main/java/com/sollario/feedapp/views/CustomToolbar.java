/*
 * Toolbar that inflates its own layout with left, middle and right containers and fills them from
 * a ToolbarModel. applyConfig first recolours the background, then rebuilds each container from
 * its item list. In landscape, icon items become tinted ImageViews recorded by item value; text
 * items become TextViews in either orientation. updateActionView and clearView later look those
 * recorded views up by name to swap icons or hide them, so they only affect views created by an
 * earlier populate. Taps on any item go to the single listener set through setItemClickListener.
 */
package com.sollario.feedapp.views;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.sollario.feedapp.R;
import com.sollario.feedapp.models.toolbar.ToolbarItemModel;
import com.sollario.feedapp.models.toolbar.ToolbarModel;
import com.sollario.feedapp.utilities.Utils;
import com.sollario.feedapp.views.actions.ReaderActionState;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.pdftron.pdf.utils.StateListDrawableBuilder;

import io.flutter.FlutterInjector;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomToolbar extends Toolbar {

    /**
     * Set from the inflate call with attachToRoot true, which returns the parent passed in, so
     * this is the toolbar itself.
     */
    private CustomToolbar mRootView;
    private Context mContext;
    private ConstraintLayout mMainContainer;
    private LinearLayout mMiddleContainer;
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;
    /**
     * Action name (ToolbarItemModel.value) to the ImageView built for it; filled only by
     * addHeaderImageView and never cleared, so a later populate with the same value overwrites the
     * entry.
     */
    private Map<String, View> toolbarHeaderActionsMap;

    public interface ToolbarItemClickListener{
        void onToolbarItemClicked(View view,ToolbarItemModel item);
    }

    private ToolbarItemClickListener mItemClickListener;

    public CustomToolbar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomToolbar(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomToolbar(@NonNull Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * In the layout editor it returns before inflating, so the containers, mRootView and the
     * action map stay null there.
     */
    private void init(Context context) {
        try {
            mContext = context;
            if (isInEditMode())
                return;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                // The cast holds because inflate with attachToRoot true returns the root argument,
                // which is this toolbar.
                mRootView = (CustomToolbar) inflater.inflate(
                        R.layout.view_toolbar, this, true);
                initViews(mRootView);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initViews(View view) {
        try {
            toolbarHeaderActionsMap = new HashMap<>();
            if (view != null) {
                mMainContainer = view
                        .findViewById(R.id.view_toolbar_container);
                // Containers are looked up inside the main container; if it is missing, all three
                // stay null and populate skips them.
                if (mMainContainer != null) {
                    mLeftContainer= mMainContainer
                            .findViewById(R.id.view_toolbar_left);


                    mRightContainer= mMainContainer
                            .findViewById(R.id.view_toolbar_right);

                    mMiddleContainer= mMainContainer
                            .findViewById(R.id.view_toolbar_middle);


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Style runs before content, but the two are independent; a failure in either is printed and
     * the other part already applied stays.
     */
    public void applyConfig(ToolbarModel config,boolean isLandscape){
        try {
            applyStyle(config, isLandscape);
            populate(config, isLandscape);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void applyStyle(ToolbarModel model,boolean isLandscape) {
        if (model != null) {
            try {

                // The gradient layer alone becomes the background, not the whole layer list, and
                // it is applied to this toolbar.
                setViewGradientShape(R.id.toolbarCurveDrawable,mRootView,model.backgroundColor, R.drawable.toolbar_curve_background);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setViewGradientShape(int layerResourceId, View view, @Nullable String tintColor, int drawable) {

        if (mContext != null) {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(mContext, drawable);
            if (layerDrawable != null) {
                // Mutated, so the colour stays off the resource's other users.
                layerDrawable.mutate();
                GradientDrawable gradientShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(layerResourceId);
                // The colour is a bare hex string; a null or malformed value makes
                // Color.parseColor throw, which applyStyle catches, leaving the old background.
                gradientShape.setColor(Utils.getColorFromHexString(tintColor));
                view.setBackground(gradientShape);
            }
        }
    }
    void setDrawableTint(String color, ImageView imageView){

        // Apply the tint using ImageViewCompat
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.parseColor("#"+color)));

    }

    public void populate(ToolbarModel config, boolean isLandscape){
        if(config != null){
            try {
                // Containers are filled in the order left, right, middle; a null item list leaves
                // that container's existing children untouched.
                populate(mLeftContainer, config.leftItems,isLandscape, config.buttonColor);
                populate(mRightContainer, config.rightItems,isLandscape, config.buttonColor);
                populate(mMiddleContainer, config.middleItems,isLandscape, config.buttonColor);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    private void populate(ViewGroup viewGroup, List<ToolbarItemModel> items,boolean isLandscape,String buttonColor){
        if(viewGroup != null && items != null){
            try {
                // Old children are removed first, so calling populate again replaces items rather
                // than appending.
                viewGroup.removeAllViews();
                for (ToolbarItemModel item : items){
                    if(!TextUtils.isEmpty(item.icon)){
                        // Icon items are only added in landscape; in portrait they are skipped
                        // entirely, so neither a view nor a map entry is made.
                        if (isLandscape)
                            addHeaderImageView(viewGroup,item,buttonColor);
                    }else {
                        // Any item with an empty or null icon is treated as text, whatever the
                        // orientation.
                        addTextView(viewGroup,item);
                    }


                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void updateActionView(List<String> actionResourceName, List<ReaderActionState> actionImageList, boolean isLandscape) {

        // The two lists are read in parallel by index, so actionImageList must hold at least as
        // many entries as actionResourceName; for example, names ["Bookmark"] with [bookmark
        // activeState] show the active bookmark icon on the view stored under "Bookmark".
        if (toolbarHeaderActionsMap.size() > 0 && actionResourceName.size() > 0 && actionImageList.size() > 0) {
            for (int i = 0; i < actionResourceName.size(); i++) {

                ReaderActionState readerActionState = actionImageList.get(i);

                String actionName = actionResourceName.get(i);
                String imageName = readerActionState.icon;

                if (isLandscape) {
                    // In landscape the view is assumed to be an ImageView, since that is all
                    // addHeaderImageView stores.
                    final ImageView headerActionView = (ImageView) toolbarHeaderActionsMap.get(actionName);
                    if (headerActionView != null) {
                        if (imageName != null) {
                            headerActionView.setVisibility(View.VISIBLE);
                            Drawable drawable;
                            // Paths containing "assets" come from the Flutter asset bundle; other
                            // names go to the reader SDK's image manager.
                            if (imageName.contains("assets"))
                                drawable = getDrawableFromAssets(imageName);
                            else
                                drawable = ReaderManagerInstance.getInstance().getImageManager().getDrawable(getContext(), imageName);

                            headerActionView.setImageDrawable(drawable);

                        } else
                            headerActionView.setVisibility(View.GONE);

                        // The label is set even when the view is hidden, so it still carries the
                        // state's description.
                        headerActionView.setContentDescription(readerActionState.label);
                    }
                } else {
                    // In portrait only visibility changes: a null icon hides the view and any
                    // other value shows it, and no image is loaded.
                    final View headerActionView = toolbarHeaderActionsMap.get(actionName);
                    if (headerActionView != null) {
                        if (imageName != null) {
                            headerActionView.setVisibility(View.VISIBLE);
                        } else
                            headerActionView.setVisibility(View.GONE);
                    }
                }

            }
        }

    }




    private void addHeaderImageView(ViewGroup viewGroup, ToolbarItemModel item,String buttonColor){
        Drawable iconDrawable;
            // Same source choice as in updateActionView: "assets" in the name selects the Flutter
            // asset bundle.
            if (item.icon.contains("assets"))
                iconDrawable = getDrawableFromAssets(item.icon);
            else
                iconDrawable = ReaderManagerInstance.getInstance().getImageManager().getDrawable(getContext(), item.icon);
        // If the icon cannot be loaded, the item is skipped with no view and no map entry, so
        // later updates by its name do nothing.
        if(iconDrawable != null ) {
            try {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    // Inflated with mRootView as parent but not attached, so the layout's size
                    // parameters apply before it is added to the container.
                    ImageView headerActionView = (ImageView) inflater.inflate(
                            R.layout.view_toolbar_image, mRootView, false);
                    setDrawableTint(buttonColor,headerActionView);
                    headerActionView.setImageDrawable(iconDrawable);
                    headerActionView.setContentDescription(item.label);
                    headerActionView.setOnClickListener(view -> {
                        if (mItemClickListener != null){
                            mItemClickListener.onToolbarItemClicked(view,item);
                        }
                    });
                    viewGroup.addView(headerActionView);

                    // Keyed by item.value; two items with the same value leave only the last view
                    // reachable by updateActionView and clearView.
                    toolbarHeaderActionsMap.put(item.value, headerActionView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void addTextView(ViewGroup viewGroup, ToolbarItemModel item) {
        // The view is built in a posted runnable, so in one populate call text items are added
        // after the icon views that were added synchronously, and after removeAllViews has already
        // run.
        post(() -> {
            try {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    TextView textView = (TextView) inflater.inflate(
                            R.layout.view_toolbar_text, mRootView, false);
                    // Text colour is fixed to black, unlike icons, which take the configured
                    // button colour.
                    textView.setTextColor(Utils.getColorFromHexString("000000"));
                    textView.setText(item.toolbarText);
                    textView.setOnClickListener(view -> {
                        if (mItemClickListener != null){
                            mItemClickListener.onToolbarItemClicked(view,item);
                        }
                    });
                    viewGroup.addView(textView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        });
    }
    private Drawable getDrawableFromAssets(String imageName){
        try {
            // getLookupKeyForAsset turns the Flutter asset path into the name it is packed under
            // in the Android assets, which openFd then opens.
            AssetFileDescriptor fileDescriptor = getContext().getAssets().openFd(FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(imageName));
            Bitmap bitmap = BitmapFactory.decodeStream(fileDescriptor.createInputStream());
            fileDescriptor.close();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),bitmap);

            // The bitmap is wrapped in a state list with only a normal state, so it looks the same
            // whether pressed or not.
            return new StateListDrawableBuilder()
                    .setNormalDrawable(bitmapDrawable)
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on any IOException, such as an asset that cannot be opened; callers then get no
        // drawable.
        return null;

    }

    public void setItemClickListener(ToolbarItemClickListener listener){
        mItemClickListener = listener;
    }

    /**
     * With false nothing changes; with true every recorded action view except the back button is
     * emptied and set to GONE.
     */
    public void clearView(boolean isLeftSideViewPresent) {
        try {
            if (toolbarHeaderActionsMap.size() > 0) {
                for (String actionName : toolbarHeaderActionsMap.keySet()) {
                    // The back button is matched by name without regard to case, so "backbutton"
                    // is also kept.
                    if (!actionName.equalsIgnoreCase("BackButton"))
                        if (isLeftSideViewPresent) {
                            final ImageView headerActionView = (ImageView) toolbarHeaderActionsMap.get(actionName);
                            if (headerActionView != null) {
                                // Resource id 0 clears the image, so a later show needs
                                // updateActionView to set a drawable again.
                                headerActionView.setImageResource(0);
                                headerActionView.setVisibility(View.GONE);
                            }
                        }


                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
