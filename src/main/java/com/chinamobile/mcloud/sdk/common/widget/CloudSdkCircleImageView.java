package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image inside the largest circle of its bounds.
 */
public class CloudSdkCircleImageView extends AppCompatImageView {
    /**
     * Reused on every draw; reset clears the previous circle before the new one is added, so the
     * clip follows size changes.
     */
    private final Path mClipPath = new Path();

    public CloudSdkCircleImageView(Context context) {
        super(context);
    }

    public CloudSdkCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudSdkCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // The circle is centred and its radius is half the shorter side. A 200×100 view gets
        // radius 50 at (100, 50), so its left and right ends are cut off.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save/restore pair limits the clip to the image's own drawing; anything drawn on the
        // canvas afterwards is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
