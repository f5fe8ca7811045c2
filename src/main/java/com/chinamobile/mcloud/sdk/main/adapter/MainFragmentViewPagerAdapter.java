package com.chinamobile.mcloud.sdk.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chinamobile.mcloud.sdk.base.base.FragmentPagerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.navigator.NavigatorTabInfo;
import com.chinamobile.mcloud.sdk.main.fragment.MoreDocumentFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MoreMusicFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MoreOtherFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MorePictureFragment;
import com.chinamobile.mcloud.sdk.main.fragment.MoreVideoFragment;

import java.util.List;

/**
 * Pages of the more-news screen: tab id 1 pictures, 2 videos, 3 music, 4 documents, any other the
 * rest. The base adapter keeps one fragment per tab, so getItem returns the page on screen.
 */
public class MainFragmentViewPagerAdapter extends FragmentPagerBaseAdapter {

    public MainFragmentViewPagerAdapter(FragmentManager fm, List<NavigatorTabInfo> tabList) {
        super(fm, tabList);
    }

    /**
     * Makes a new instance on each call and relies on the base adapter to keep one per tab. Ids
     * other than 1 to 4 fall back to MoreOtherFragment, so any tab id is accepted.
     */
    @Override
    public Fragment getItemByTabInfo(NavigatorTabInfo tabInfo) {
        switch (tabInfo.id) {
            case 1:
                return new MorePictureFragment();
            case 2:
                return new MoreVideoFragment();
            case 3:
                return new MoreMusicFragment();
            case 4:
                return new MoreDocumentFragment();
            default:
                return new MoreOtherFragment();
        }
    }
}
