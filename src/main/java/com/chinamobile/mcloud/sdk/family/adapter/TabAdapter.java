/*
 * Pages through a fixed list of fragments. The position is used directly as an index into that
 * list both for the page count and for the fragment returned at a position, and the list passed in
 * is kept as the same instance.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.trans.adapter.LazyFragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends LazyFragmentPagerAdapter{
    private List<CloudSdkBaseFragment> fragmentList;

    public TabAdapter(FragmentManager fm, List<CloudSdkBaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public Fragment getFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        return fragmentList.get(position);
    }

    public List<CloudSdkBaseFragment> getFragmentList() {
        return fragmentList;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page belongs to a view when the fragment's current root view is that same view. A
        // fragment whose getView is null matches no non-null view.
        return ((Fragment) o).getView() == view;
    }
}
