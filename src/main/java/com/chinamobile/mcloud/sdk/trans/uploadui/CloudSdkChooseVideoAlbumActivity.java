/*
 * Shows local video folders and returns the tapped one to the caller under "key_intent" as the
 * activity result. The list comes only from the static mVideoFolderList field set by start(); no
 * scan is done here. onDestroy only calls super, so the static field keeps the last list passed to
 * start().
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoFolderBean;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.itemdecoration.Divider;
import com.chinamobile.mcloud.sdk.common.itemdecoration.LinearItemDecoration;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.uploadui.adapter.ChooseVideoAlbumAdapter;

import java.util.List;

/**
 * description 选择本地视频相册
 */

public class CloudSdkChooseVideoAlbumActivity extends CloudSdkBaseActivity {

    private static List<VideoFolderBean> mVideoFolderList;
    /**
     * Stores the list statically before launching, because it is not placed in the Intent. The
     * result arrives under the given request code.
     */
    public static void start(Activity context, List<VideoFolderBean> list, int REQUEST_CODE_SELECT_VIDEO) {
        mVideoFolderList = list;
        Intent intent = new Intent(context, CloudSdkChooseVideoAlbumActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_local_album);
        CloudSdkTitleBar mTitleBar = findViewById(R.id.titleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, true);
        mTitleBar.setBackClickListener(v -> finish());
                RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(new Divider.Builder().color(Color.parseColor("#00000000")).sizeInPx(SystemUtil.dip2px(this, 2.0F)).build()));
        ChooseVideoAlbumAdapter adapter = new ChooseVideoAlbumAdapter();
        mRecyclerView.setAdapter(adapter);
        // Each tap ends the screen at once with RESULT_OK, so only one folder can be picked.
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("key_intent", adapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        });

        // The list is used as given; it is null if the activity was launched without start().
        adapter.setData(mVideoFolderList);
        adapter.notifyDataSetChanged();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
