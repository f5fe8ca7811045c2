/*
 * Fades every direct child to 40% opacity while this layout is pressed or focused and back to full
 * opacity otherwise. It reacts each time the view's drawable state changes.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CloudSdkClickEffectLayout extends FrameLayout {
    public CloudSdkClickEffectLayout(@NonNull Context context) {
        super(context);
    }

    public CloudSdkClickEffectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudSdkClickEffectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void changeDrawableState() {
        int childCount = getChildCount();
        // A byte loop counter works only up to 127 children.
        for (byte b = 0; b < childCount; b++) {
            View view = getChildAt(b);
            if (isPressed() || isFocused()) {
                view.setAlpha(0.4f);
            } else {
                view.setAlpha(1f);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after the superclass has updated the drawable state, so isPressed and isFocused
        // already reflect the new state.
        changeDrawableState();
    }
}
