/*
 * Adds nothing of its own: each constructor passes its arguments straight up, so this class draws
 * the same circular clip under another class name.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The transfer lists' name for the circle image view.
 */
public class CircleImageView extends CloudSdkCircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
