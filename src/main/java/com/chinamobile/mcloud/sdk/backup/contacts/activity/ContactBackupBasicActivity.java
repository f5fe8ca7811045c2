/*
 * Base screen for contact backup pages. onCreate inflates a shared layout, binds the count views,
 * the tip text and the progress view, and makes the permission tip open
 * ContactPermissionHelperActivity. It also adds a subclass footer into fl_contact_footerLayout
 * when footerViewId returns a positive layout id. Subclasses drive the screen through the
 * protected setters, which update mBackupedCount, mUnBackupCount, the tip text and mProgressView.
 * Permission results are forwarded to EasyPermissions with this activity as the callback target,
 * and the empty granted and denied hooks are left for subclasses to override.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.EasyPermissions;
import com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

import java.util.List;

public class ContactBackupBasicActivity extends CloudSdkBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Uses the runtime class name, so log lines name the concrete subclass.
     */
    protected String TAG = getClass().getName();
    protected TextView mTvUnBackupCount, mTvBackupedCount;
    protected int mUnBackupCount, mBackupedCount;
    protected TextView mTvTip;
    protected LinearLayout mLlPermissionTips;
    protected com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView mProgressView;


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_backup_base);
        initTitleBar();
        mTvUnBackupCount = (TextView) findViewById(R.id.tv_local_unsync_contact_count);
        mTvBackupedCount = (TextView) findViewById(R.id.tv_synced_contact_count);
        mTvTip = (TextView) findViewById(R.id.tv_top_tips);
        mProgressView = (com.chinamobile.mcloud.sdk.backup.widget.sms.BackupProgressBaseView) findViewById(R.id.progressView);
        mLlPermissionTips = (LinearLayout) findViewById(R.id.ll_backup_contacts_permission_tips);
        mLlPermissionTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactBackupBasicActivity.this, ContactPermissionHelperActivity.class);
                startActivity(intent);
            }
        });
        // This is called during super.onCreate of a subclass, so an override must not depend on
        // fields the subclass sets later in its own onCreate.
        if (footerViewId() > 0) {
            View convertView = LayoutInflater.from(this).inflate(footerViewId(), null);
            FrameLayout footerLayout = (FrameLayout) findViewById(R.id.fl_contact_footerLayout);
            footerLayout.addView(convertView);
        }
    }

    public void initTitleBar() {

        SystemUtil.resizeTitleBar(findViewById(R.id.ll_title_layout));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
    }



    protected void showPermissionTips(boolean show) {
        // true shows the tip and false removes it from the layout with GONE.
        mLlPermissionTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    protected void setProgress(int progress, String state) {
        Log.i(TAG, "setProgress  progress,  state sucessCount: " + 0 + " mBackupedCount:" + mBackupedCount);
        // The displayed backed-up count is just mBackupedCount; the progress value does not change
        // it.
        mTvBackupedCount.setText("" + (mBackupedCount + 0));
        mProgressView.setProgressAndState(progress, state);
    }

    protected void setProgress(String count, String state) {
        Log.i(TAG, "setProgress count state sucessCount: " + 0 + " mBackupedCount:" + mBackupedCount);
        mTvBackupedCount.setText("" + (mBackupedCount + 0));
        // The count string is shown with the unit "个".
        mProgressView.setProgressAndState(count, state, "个");
    }

    protected void setProgress(String state) {
        Log.i(TAG, "setProgress  state sucessCount: " + 0 + " mBackupedCount:" + mBackupedCount + " state:" + state);
        mTvBackupedCount.setText("" + (mBackupedCount + 0));
        // This variant resets the progress view to zero while showing the given state.
        mProgressView.setZeroAndState(state);
    }


    protected void setProgressAndState(String state) {
        mProgressView.setProgressAndState(state, "未备份", "个");
    }

    protected void setOnlyState(String state) {
        mProgressView.setOnlyState(state, 12.0F, R.color.main_black_text_color_70);
    }

    protected void setFinish(String state) {
        Log.i(TAG, "setFinish state: " + state);
        mProgressView.setProgressFinish(state);
    }

    protected void setFinishWithAnimate(String state) {
        Log.i(TAG, "setFinishWithAnimate state: " + state);
        mProgressView.setFinishWithAnimate(state);
    }

    protected void setFinishWithStatus(String status) {

        mProgressView.setFinishWithStatus(status, "上次备份", "个");
    }

    protected void setTips(int total, int count) {
        Log.i(TAG, "setTips backupedCount: " + count + " mBackupedCount" + mBackupedCount);
        // mBackupedCount is a base that is not updated here. With mBackupedCount 5, total 10 and
        // count 3, the count view shows 8 and the tip reads "已备份3个，剩余7个未备份".
        mTvBackupedCount.setText("" + (mBackupedCount + count));
        mTvTip.setText("已备份" + count + "个，剩余" + (total - count) + "个未备份");
    }

    protected void setTips(String tip) {
        mTvTip.setText(tip);
    }

    protected void setUnBackupCount(int count) {
        mUnBackupCount = count;
        mTvUnBackupCount.setText(String.valueOf(mUnBackupCount));
    }

    /**
     * Replaces the base that setTips adds to, so later setTips calls count on top of this value.
     */
    public void setBackupedCount(int count) {
        Log.i(TAG, "setBackupedCount count: " + count + " mBackupedCount" + mBackupedCount);
        mBackupedCount = count;
        mTvBackupedCount.setText(String.valueOf(mBackupedCount));
    }

    public boolean isAnimating() {
        return mProgressView.isIsAnimating();
    }

    /**
     * Zero means no footer. Subclasses return a layout id to have it inflated into the footer
     * frame.
     */
    public int footerViewId() {
        return 0;
    }
}
