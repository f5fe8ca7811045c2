/*
 * A lazily created, synchronized singleton that holds one Handler and forwards time progress
 * values to it as messages with what 0; setTimeProgress does nothing until setTimeHandler has
 * supplied a handler.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.os.Handler;
import android.os.Message;

public class ProgressManager {
    private static ProgressManager instances;
    private Handler timeHandler;

    public static final int MAX_PROGRESS = 100;


    private ProgressManager() {

    }

    public static synchronized ProgressManager getInstances() {

        if (instances == null) {
            instances = new ProgressManager();
        }
        return instances;
    }

    private void sendProgressMsg(Handler handler, int what, int progress) {
        if(handler == null){
            return;
        }
        Message msg = new Message();
        msg.what = what;
        // Receivers read the progress from arg1, e.g. setTimeProgress(40) delivers a message whose
        // arg1 is 40.
        msg.arg1 = progress;

        handler.sendMessage(msg);
    }


    public Handler getTimeHandler() {
        return timeHandler;
    }

    public void setTimeHandler(final Handler timeHandler) {
        this.timeHandler = timeHandler;
    }


    public void setTimeProgress(int progress){
        sendProgressMsg(timeHandler,0,progress);
    }
}
