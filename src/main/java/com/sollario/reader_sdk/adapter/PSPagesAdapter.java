package com.sollario.reader_sdk.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.fragment.WebViewFragment;

/**
 * A reader's pages in a ViewPager, one fragment per page group. getItem gives the fragment shown
 * at a position when there is one, else a new one.
 */
public abstract class PSPagesAdapter extends FragmentStatePagerAdapter {
    protected final PageGroups mPageGroups;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private LoadingCallback mPageCallback;

    public PSPagesAdapter(FragmentManager fragmentManager, PageGroups pageGroups) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPageGroups = pageGroups;
    }

    /** A new fragment for the group at the position. */
    protected abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            if (fragment instanceof WebViewFragment) {
                ((WebViewFragment) fragment).setWebViewLoadListener(mPageCallback);
            }
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mPageGroups == null ? 0 : mPageGroups.size();
    }

    /** The fragment the pager holds at the position, or null. */
    public Fragment getExistingFragment(int position) {
        return mFragments.get(position);
    }

    public void setPageCallback(LoadingCallback pageCallback) {
        mPageCallback = pageCallback;
    }
}
