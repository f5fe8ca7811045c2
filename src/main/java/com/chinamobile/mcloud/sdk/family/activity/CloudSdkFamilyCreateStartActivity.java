/*
 * Shows the entry screen for starting a family: back closes it, and the create button opens
 * CloudSdkFamilyCreateActivity by its route path in create mode, passing on the map received in
 * the data extra.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.CloudSdkBaseActivity1;
import com.chinamobile.mcloud.sdk.family.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CloudSdkFamilyCreateStartActivity extends CloudSdkBaseActivity1 {
    /**
     * Filled from the data extra in initData and forwarded unchanged when create is tapped.
     */
    Map data;

    @Override
    public int getLayoutId() {
        return R.layout.cloud_sdk_family_create_start_activity;
    }

    @Override
    public void initView() {
        super.initView();
        setOnNoDoubleClickListener(new int[]{R.id.ivBack, R.id.tvCreate});
        SystemUtil.resizeTitleBar(findViewById(R.id.rlTop));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
    }

    /**
     * Static and taking a Context, so it sits beside Activity.getIntent() rather than replacing
     * it; the cast to Serializable throws ClassCastException if the map is not serializable.
     */
    public static Intent getIntent(Context context, Map data) {
        Intent intent = new Intent(context, CloudSdkFamilyCreateStartActivity.class);
        intent.putExtra("data", (Serializable) data);
        return intent;
    }

    @Override
    public void initData() {
        super.initData();
        // The instance getIntent() here is the launching intent, not the static helper above.
        data = (Map) getIntent().getSerializableExtra("data");
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.tvCreate) {
            //创建家庭名称
            Map<String, Object> map = new HashMap<>();
            // TYPE_FAMILY_CREATE is also the mode the target page falls back to when its type
            // extra is absent.
            map.put("type", CloudSdkFamilyCreateActivity.TYPE_FAMILY_CREATE);
            map.put("data", data);
            ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyCreateActivity", map);
        }
    }
}
