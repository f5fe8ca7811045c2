package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;

import com.chinamobile.mcloud.sdk.common.widget.CloudSdkZoomImageView;

/**
 * Stand-in for the PhotoView library (not served): a zoomable ImageView with the members the
 * viewers call. Drag and pinch zoom come from the SDK's own CloudSdkZoomImageView; enable and
 * disenable switch them on and off (a short tap still clicks).
 */
public class PhotoView extends CloudSdkZoomImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        setTouchEnable(true);
    }

    public void disenable() {
        setTouchEnable(false);
    }
}
