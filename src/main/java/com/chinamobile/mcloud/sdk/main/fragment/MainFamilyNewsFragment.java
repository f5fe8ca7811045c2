/*
 * Shows the family-cloud section as a list. It inflates its layout, adds a 2 px divider between
 * rows, and fills MainFamilyNewsFragmentAdapter with seven FamilyNewsBean objects built by their
 * no-argument constructor. Nothing is loaded from elsewhere and handleMessage does nothing, so the
 * list content is fixed once the view is created.
 */
package com.chinamobile.mcloud.sdk.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.common.itemdecoration.Divider;
import com.chinamobile.mcloud.sdk.common.itemdecoration.LinearItemDecoration;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.MainFamilyNewsFragmentAdapter;
import com.chinamobile.mcloud.sdk.main.data.FamilyNewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：首页 家庭云 Fragment
 */

public class MainFamilyNewsFragment extends CloudSdkBaseFragment{

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_activity_family, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        // Color.parseColor reads eight hex digits as ARGB, so the alpha byte 0D leaves the divider
        // mostly transparent.
        recyclerView.addItemDecoration(new LinearItemDecoration(new Divider.Builder().sizeInPx(2)
                .color(Color.parseColor("#0D001026")).build()));

        MainFamilyNewsFragmentAdapter mAdapter = new MainFamilyNewsFragmentAdapter();
        recyclerView.setAdapter(mAdapter);

        // A new list is built on each onCreateView, so recreating the view gives seven fresh
        // default beans again.
        List<FamilyNewsBean> list = new ArrayList<>();
        list.add(new FamilyNewsBean());
        list.add(new FamilyNewsBean());
        list.add(new FamilyNewsBean());
        list.add(new FamilyNewsBean());
        list.add(new FamilyNewsBean());
        list.add(new FamilyNewsBean());
        list.add(new FamilyNewsBean());

        mAdapter.setData(list);

    }
}
