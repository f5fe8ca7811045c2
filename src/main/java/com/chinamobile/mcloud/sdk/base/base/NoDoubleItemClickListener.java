/*
 * Wraps RecyclerBaseAdapter item clicks and passes one on only when more than 500 ms have passed
 * since the last click, whatever the item.
 */
package com.chinamobile.mcloud.sdk.base.base;

import android.view.View;

public abstract class NoDoubleItemClickListener implements RecyclerBaseAdapter.OnItemClickListener {
    private long lastTime = 0;
    private static final long TIME = 500;

    @Override
    public void onItemClick(View v, int position) {
        itemClick(v, position, System.currentTimeMillis());
    }

    /**
     * synchronized makes the read and update of lastTime one step.
     */
    private synchronized void itemClick(View v, int position, long currentTime) {
        if (currentTime - lastTime > TIME) {
            lastTime = currentTime;
            onNoDoubleItemClick(v, position);
        } else {
            // Dropped clicks still move lastTime, so steady rapid tapping stays suppressed until a
            // pause longer than 500 ms.
            lastTime = currentTime;
        }
    }

    public abstract void onNoDoubleItemClick(View v, int position);

}
