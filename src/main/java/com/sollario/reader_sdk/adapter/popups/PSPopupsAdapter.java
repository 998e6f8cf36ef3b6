/*
 * An adapter that shows each article of an edition as one PopupPageFragment.
 */
package com.sollario.reader_sdk.adapter.popups;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.PSPagesAdapter;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;

/**
 * An edition's articles, one PopupPageFragment each.
 */
public class PSPopupsAdapter extends PSPagesAdapter {

    public PSPopupsAdapter(FragmentManager fragmentManager, PageGroups articles) {
        super(fragmentManager, articles);
    }

    @Override
    protected Fragment createFragment(int position) {
        // Uses only the first page of the group at this position. That page must be a PopupPage,
        // or the cast fails.
        return PopupPageFragment.newInstance((PopupPage) mPageGroups.get(position).get(0));
    }
}
