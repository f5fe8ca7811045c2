/*
 * Serves a fixed list of fragments as pager pages. The count and each page come straight from that
 * list, which the caller builds in tab order.
 */
package com.chinamobile.mcloud.sdk.trans.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;

import java.util.List;

/**
 * The upload and download tabs of the transfer list.
 */
public class TransManagerAdapter extends LazyFragmentPagerAdapter {
    private final List<CloudSdkBaseFragment> fragments;

    public TransManagerAdapter(FragmentManager fm, List<CloudSdkBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Reads the list directly rather than going through the pager, so it also answers for pages
     * not yet shown; a position outside the list throws.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        // Ignores the container and returns the prebuilt fragment rather than a new one.
        return fragments.get(position);
    }
}
