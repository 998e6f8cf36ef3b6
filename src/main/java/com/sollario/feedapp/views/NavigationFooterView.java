/*
 * Footer bar with previous and next buttons, a page label and a page-browser button, all
 * forwarding taps to an INavigationFooterView callback that must be set before any tap. The host
 * drives it: onPageChange pulls the label text from the callback, updateNavigationButtons hides
 * the buttons at either end, and show and hide fade the whole footer. setTheme applies colours,
 * localised button text and the background shape, using corner radii and a comic-content flag read
 * from static fields of ReaderPluginLauncher.
 */
package com.sollario.feedapp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollario.feedapp.R;
import com.sollario.feedapp.ReaderPluginLauncher;
import com.sollario.feedapp.language.Language;
import com.sollario.feedapp.utilities.Utils;

public class NavigationFooterView extends FrameLayout{

	private View rootView;
	private TextView footerLabelTV;
	/**
	 * Set by setTheme and read in setGradientShape to decide whether the page-browser button
	 * appears.
	 */
	private boolean isPopupPage  = false;

	private RelativeLayout topView;
	private View previousButtonView;
	private View nextButtonView;

	private Context mContext;
	private FloatingActionButton imgPageBrowserOpen;

	/**
	 * Host side of the footer: the three click hooks are invoked directly from the button
	 * listeners, and getFooterLabel supplies the label text.
	 */
	public interface INavigationFooterView{
		void onPreviousButtonClick();
		void onNextButtonClick();
		void onFooterLabelClick();
		int getTotalPageCount();
		String getPageNumberString(int currentPage);
		String getFooterLabel();
	}

	private INavigationFooterView navigationFooterViewCallback;

	/**
	 * Call back methods to do the page navigation .
	 *
	 * @param navigationFooterViewCallback
	 */
	public void setNavigationFooterViewCallback(
			INavigationFooterView navigationFooterViewCallback) {
		this.navigationFooterViewCallback = navigationFooterViewCallback;
	}

	public NavigationFooterView(Context context) {
		super(context);
		init(context);
	}

	public NavigationFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavigationFooterView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		initView();
	}

	/**
	 * This initializes the view and also initialize the objects .
	 */
	private void initView() {

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching so the listeners can be set first; it is then added as this
		// frame's single child.
		rootView = layoutInflater.inflate(R.layout.layout_navigation_footer_view, this, false);
		footerLabelTV = rootView.findViewById(R.id.tvPageLabel);
		previousButtonView = rootView.findViewById(R.id.linearPrev);
		nextButtonView = rootView.findViewById(R.id.linearNext);
		topView = rootView.findViewById(R.id.relativeLayout);
		imgPageBrowserOpen = rootView.findViewById(R.id.imgPageBrowserOpen);
		// Both the label and the page-browser button call onFooterLabelClick, so either tap opens
		// the same thing.
		footerLabelTV.setOnClickListener(v -> navigationFooterViewCallback.onFooterLabelClick());
		previousButtonView.setOnClickListener(view -> navigationFooterViewCallback.onPreviousButtonClick());
		nextButtonView.setOnClickListener(view -> navigationFooterViewCallback.onNextButtonClick());
		imgPageBrowserOpen.setOnClickListener(view -> navigationFooterViewCallback.onFooterLabelClick());
		// For a view not yet attached to a window, getRootView returns the view itself, so this
		// adds the inflated layout.
		addView(rootView.getRootView());
	}

	/**
	 * Once the page has been changed then set the footer label
	 * @param pageNo
	 */
	public void onPageChange(int pageNo){

		// The label text comes wholly from the callback; pageNo is not used here.
		final String visiblePageString = navigationFooterViewCallback.getFooterLabel();
		footerLabelTV.setText(visiblePageString);

	}

	/**
	 * Sets up the buttons for both the previous button and next button.
	 */
	public void updateNavigationButtons(boolean isFirst,boolean isLast){
		// GONE rather than INVISIBLE, so the button frees its space; for example, isFirst true and
		// isLast false shows only the next button.
		previousButtonView.setVisibility(isFirst ? GONE : VISIBLE);
		nextButtonView.setVisibility(isLast  ? GONE : VISIBLE);
	}

	public void show(long animationDuration) {
		try {
			// Each of show and hide sets its own listener on the shared animator, replacing the
			// other's. A hide still under way is cancelled first, and the fade starts again from
			// where it stopped. Visibility is switched on at animation start so that the fade to
			// alpha 1.0 can be seen.
			animate().cancel();
			// Nothing starts if the footer is already visible and fully opaque, so repeated calls
			// do not restart the fade.
			if(getVisibility() != VISIBLE || getAlpha() < 1.0f) {
				animate().alpha(1.0f)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);
								try {
									setVisibility(VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}).setDuration(animationDuration).start();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void hide(boolean isAnimate,boolean isTwoFingerZooming,long animationDuration) {
		try {
			// Only a visible footer is hidden; a call while it is already INVISIBLE or GONE does
			// nothing.
			if(getVisibility() == VISIBLE) {
				if (isAnimate) {
					// This listener replaces any set by show, and visibility changes only after
					// the fade reaches alpha 0.
					this.animate().alpha(0.0f)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
									try {
										// GONE during a two-finger zoom lets the footer give up
										// its layout space; otherwise INVISIBLE keeps its space.
										setVisibility(isTwoFingerZooming ? GONE : INVISIBLE);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).setDuration(animationDuration).start();
				} else
					this.setVisibility(isTwoFingerZooming ? GONE : INVISIBLE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setTheme(String tintColor, String backgroundColor, boolean isPopupPage){
		// Stored before setGradientShape runs below, because that method reads it to decide the
		// page-browser button.
		this.isPopupPage = isPopupPage;
		try {
			TextView nextTextView = rootView.findViewById(R.id.tvNext);
			TextView prevTextView = rootView.findViewById(R.id.tvPrev);
			ImageView imgNext = rootView.findViewById(R.id.imgNext);
			ImageView imgPrev = rootView.findViewById(R.id.imgPrev);



			// Both colours are bare hex strings without "#"; a malformed value throws, and the
			// catch stops the remaining steps.
			setDrawableTint(tintColor,imgPrev);
			setDrawableTint(tintColor,imgNext);

			setTextColor(tintColor,nextTextView);
			setTextColor(tintColor,prevTextView);
			setTextColor(tintColor,footerLabelTV);

			setGradientShape(backgroundColor);

			Language language = Language.getInstance();
			if (language != null){
				// Localised text replaces the layout's text only when non-empty; otherwise the
				// layout's own text stays.
				if (!TextUtils.isEmpty(language.next))
					nextTextView.setText(language.next);

				if (!TextUtils.isEmpty(language.previous))
					prevTextView.setText(language.previous);
			}
		}catch (Exception e){
			e.printStackTrace();
		}



	}
	private void setGradientShape(String backgroundColor) {

		LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(mContext, R.drawable.bottom_menu);
		if (layerDrawable != null) {
			// Mutated, so radii and colour stay off the resource's other users.
			layerDrawable.mutate();
			GradientDrawable gradientShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.bottomGradientDrawable);
			if (gradientShape != null) {

				if(ReaderPluginLauncher.footerRadius != null){
					int topLeft = ReaderPluginLauncher.footerRadius.topLeft;
					int topRight = ReaderPluginLauncher.footerRadius.topRight;
					int bottomLeft = ReaderPluginLauncher.footerRadius.bottomLeft;
					int bottomRight = ReaderPluginLauncher.footerRadius.bottomRight;

					// Radii are used unchanged as pixels, with no density conversion; for example,
					// topLeft 12 gives 12 px.
					float pxTopLeft = topLeft;
					float pxTopRight = topRight;
					float pxBottomRight = bottomRight;
					float pxBottomLeft =  bottomLeft;


					// setCornerRadii takes x and y per corner in the order top-left, top-right,
					// bottom-right, bottom-left, so each value appears twice.
					gradientShape.setCornerRadii(new float[] { pxTopLeft, pxTopLeft, pxTopRight, pxTopRight,
							pxBottomRight, pxBottomRight, pxBottomLeft, pxBottomLeft });
				}

				gradientShape.setColor(Color.parseColor("#"+backgroundColor));
				topView.setBackground(gradientShape);
			}
		}

		// The page-browser button appears only for comic content on a popup page, with its
		// background tinted to match the footer.
		if (ReaderPluginLauncher.hasComicContent && isPopupPage){
			imgPageBrowserOpen.setVisibility(VISIBLE);
			imgPageBrowserOpen.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#"+backgroundColor)));
		}
		else
			imgPageBrowserOpen.setVisibility(GONE);



	}
	private void setDrawableTint(String color,ImageView imageView){
		// Apply the tint using ImageViewCompat
		ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Utils.getColorFromHexString(color)));

	}
	private void setTextColor(String color, TextView textView) {
		textView.setTextColor(Utils.getColorFromHexString(color));
	}

}
