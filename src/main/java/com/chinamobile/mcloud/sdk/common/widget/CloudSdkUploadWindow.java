package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The upload sheet: a full-screen window over the list showing the given view (its upload
 * options), closed by Back or by a tap outside.
 */
public class CloudSdkUploadWindow extends PopupWindow {

    public CloudSdkUploadWindow(Context context, View contentView) {
        // Focusable (last argument true), so Back goes to the window and closes it instead of
        // going to the page below.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Older platforms close on Back or an outside tap only when a background is set;
        // transparent keeps the list visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }
}
