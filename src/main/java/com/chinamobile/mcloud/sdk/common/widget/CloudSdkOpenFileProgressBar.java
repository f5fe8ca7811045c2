/*
 * Shows progress while a file is opened: it inflates a layout with a progress bar, a file icon, a
 * progress text and a file name line, and keeps references to those four views. Each setter
 * forwards to one child view, and setFileName shows the content name together with its size in
 * readable form.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.util.NumberUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;

public class CloudSdkOpenFileProgressBar extends FrameLayout {

    private TextView tvProcess;
    private ImageView imageCover;
    private ProgressBar progressBar;
    private TextView tvFileName;

    public CloudSdkOpenFileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public CloudSdkOpenFileProgressBar(Context context) {
        super(context);
        initContext(context);
    }

    protected void initContext(Context context) {
        // Inflated without a parent, so the XML root's layout attributes are not applied; addView
        // gives it this frame's default parameters.
        View view =  LayoutInflater.from(context).inflate(R.layout.layout_cloud_sdk_download_process_bar,null);
        addView(view);

        progressBar = view.findViewById(R.id.pb_loading_process);
        imageCover = view.findViewById(R.id.iv_file_icon);
        tvProcess = view.findViewById(R.id.tv_current_progress);
        tvFileName = view.findViewById(R.id.tv_file_name);
    }

    /**
     * The valid range is the progress bar's max as set in the inflated layout.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setTvProcess(String tvProcess) {
        this.tvProcess.setText(tvProcess);
    }

    public void setCoverImageDrawable(int resource) {
        this.imageCover.setImageResource(resource);
    }

    public void setFileName(McsContentInfo contentInfo) {
        // The byte size becomes readable text and is formatted with the name through a string
        // resource.
        String size = NumberUtil.readableFileSize(contentInfo.contentSize);
        tvFileName.setText(CloudSdkStringUtil.safeStringFormat(getContext(), R.string.cloud_preview_file_name, contentInfo.contentName, size));
    }
}
