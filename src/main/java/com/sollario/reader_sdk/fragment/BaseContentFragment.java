package com.sollario.reader_sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that shows one piece of reader content. Its steps, for subclasses to fill:
 * setupArguments (on create), then with the view inflated from getLayout: setupViews and
 * setupComponents. Content handed in by setters (argument "arg_manual_load") is loaded as soon as
 * the view exists and decrypt allows it; other fragments start loadContent themselves.
 */
public abstract class BaseContentFragment extends Fragment {
    public static final String ARG_MANUAL_LOAD = "arg_manual_load";

    protected final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private boolean mManualLoad;

    public abstract int getLayout();

    public abstract void loadContent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupArguments(getArguments());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        setupViews(view);
        setupComponents();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mManualLoad && decrypt()) {
            loadContent();
        }
    }

    public void setupArguments(Bundle arguments) {
        if (arguments != null) {
            mManualLoad = arguments.getBoolean(ARG_MANUAL_LOAD);
        }
    }

    /** Binds the views of the inflated layout. */
    public void setupViews(View baseView) {
    }

    /** Sets up what the fragment works with once its views are bound. */
    public void setupComponents() {
    }

    /** Makes the content readable; false keeps it from being shown. */
    public boolean decrypt() {
        return true;
    }

    /** Whether the fragment is still attached to a live activity. */
    public boolean usable() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /** A hook run once the content has started loading. */
    protected void loadCompleted() {
    }
}
