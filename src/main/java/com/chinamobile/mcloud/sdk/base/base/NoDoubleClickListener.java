/*
 * Passes a click to onNoDoubleClick only when more than 500 ms have passed since the previous
 * click.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastTime = 0;
    private static final long TIME = 500;

    @Override
    public void onClick(View v) {
        click(v, System.currentTimeMillis());
    }

    private synchronized void click(View v, long currentTime) {
        if (currentTime - lastTime > TIME) {
            lastTime = currentTime;
            onNoDoubleClick(v);
        } else {
            // Dropped clicks also reset the timer. With clicks at 0, 300 and 600 ms, only the
            // first gets through, because each gap is 300 ms.
            lastTime = currentTime;
        }
    }

    public abstract void onNoDoubleClick(View v);
}
