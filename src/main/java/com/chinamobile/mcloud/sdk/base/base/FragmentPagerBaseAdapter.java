/*
 * A FragmentPagerAdapter with one page per NavigatorTabInfo. Each fragment is built by the
 * subclass's getItemByTabInfo and cached in an array indexed by position. Item ids and titles come
 * from the tab list, and setPrimaryItem records the fragment the pager shows as primary.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only that fragment in the resumed state.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.chinamobile.mcloud.sdk.base.navigator.NavigatorTabInfo;

import java.util.List;

public abstract class FragmentPagerBaseAdapter extends FragmentPagerAdapter {

    private List<NavigatorTabInfo> mTabList;

    private int mCurrentTabId;
    private Fragment mCurrentFragment;
    private Fragment[] mFragments;

    public FragmentPagerBaseAdapter(FragmentManager fm, List<NavigatorTabInfo> tabList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTabList = tabList;
    }

    public FragmentPagerBaseAdapter(FragmentManager fm, List<NavigatorTabInfo> tabList, int currentTabId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTabList = tabList;
        this.mCurrentTabId = currentTabId;
    }

    public Fragment[] getFragments() {
        // Returns an empty array until getItem has run at least once.
        return mFragments == null ? new Fragment[0] : mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        NavigatorTabInfo tabInfo = mTabList.get(position);
        // A change in tab count replaces the cache and drops every earlier fragment. Going from 3
        // tabs to 4 gives an array of 4 nulls, so each position is rebuilt when it is next
        // requested.
        if (mFragments == null
                || mFragments.length != mTabList.size()) {
            mFragments = new Fragment[mTabList.size()];
        }
        Fragment fragment = mFragments[position];
        if (fragment == null) {
            fragment = getItemByTabInfo(tabInfo);
        }
        // Storing the fragment lets a later getItem for the same position return that instance
        // instead of calling getItemByTabInfo again.
        mFragments[position] = fragment;
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof Fragment) {
            // Records the fragment the pager currently reports as primary.
            this.mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public long getItemId(int position) {
        if (mTabList != null && position < mTabList.size()) {
            // FragmentPagerAdapter tags its retained fragments by this id, so tab ids should be
            // unique. Positions outside the list fall back to the position itself.
            return mTabList.get(position).id;
        }
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTabList != null && position < mTabList.size()) {
            return mTabList.get(position).title;
        }
        return "";
    }

    /**
     * 根据传入的tabInfo返回相应的fragment
     *
     * @param tabInfo
     * @return
     */
    public abstract Fragment getItemByTabInfo(NavigatorTabInfo tabInfo);

}
