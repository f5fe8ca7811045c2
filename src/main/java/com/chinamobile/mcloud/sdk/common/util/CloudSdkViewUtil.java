package com.chinamobile.mcloud.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class CloudSdkViewUtil {

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is assigned, not
     * here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Draws the view as it is laid out into a bitmap of its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Needs a laid-out view, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
