/*
 * Shows the personal-cloud recent-change list, which its host fills through refresh (replacing
 * rows) or addData (appending them). Whichever of refresh, addData or view setup runs first
 * creates the adapter. Data pushed before onCreateView is therefore kept and attached to the
 * RecyclerView later. isNoData lets the caller ask whether any rows exist, and handleMessage does
 * nothing.
 */
package com.chinamobile.mcloud.sdk.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsQryResentChangeRsp;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.main.R;
import com.chinamobile.mcloud.sdk.main.adapter.MainPersonalNewsFragmentAdapter;

/**
 * 功能描述：个人云 Fragment
 */

public class MainPersonalNewsFragment extends CloudSdkBaseFragment {

    private MainPersonalNewsFragmentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_activity_personal, container, false);
        init(view);
        return view;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    public void refresh(McsQryResentChangeRsp item){
        // A null response or a null inner object is ignored and leaves the current rows as they
        // are.
        if (item == null || item.qryResentChangeRspObject == null) return;
        if (mAdapter == null) mAdapter = new MainPersonalNewsFragmentAdapter();
        mAdapter.setData(item.qryResentChangeRspObject.items);
        mAdapter.notifyDataSetChanged();
        // Before the view exists only the adapter is updated. Afterwards the empty layout is shown
        // when the adapter has zero rows and hidden otherwise.
        if (getView() != null) {
            getView().findViewById(R.id.layout_empty).setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void addData(McsQryResentChangeRsp item){
        if (item == null || item.qryResentChangeRspObject == null) return;
        if (mAdapter == null) mAdapter = new MainPersonalNewsFragmentAdapter();
        mAdapter.addData(item.qryResentChangeRspObject.items);
        mAdapter.notifyDataSetChanged();
        if (getView() != null) {
            getView().findViewById(R.id.layout_empty).setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void init(View view) {

        view.findViewById(R.id.tvPersonal).setOnClickListener(v->{
            ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity");
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // Reuses an adapter that refresh or addData already created, so rows set earlier are not
        // lost.
        if (mAdapter == null) mAdapter = new MainPersonalNewsFragmentAdapter();
        recyclerView.setAdapter(mAdapter);

    }

    public boolean isNoData() {
        // A missing adapter counts as no data, the same as zero rows.
        if (mAdapter == null) return true;
        return mAdapter.getItemCount() <= 0;
    }
}
