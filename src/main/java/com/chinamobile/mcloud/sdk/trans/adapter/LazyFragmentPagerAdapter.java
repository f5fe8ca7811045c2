package com.chinamobile.mcloud.sdk.trans.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of fragments, each made only when the pager first shows it; the subclass gets the pager it
 * makes the page for.
 */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ViewGroup container;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract Fragment getItem(ViewGroup container, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Stored before super.instantiateItem, which calls getItem(int) only when no fragment
        // exists for the position. getItem then passes this container on.
        this.container = container;
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        // Final, so subclasses implement the two-argument form instead.
        return getItem(container, position);
    }
}
