package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a local document with the X5 file reader (TbsReaderView).
 */
public class CloudSdkTbsFileReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private TbsReaderView mReaderView;

    public CloudSdkTbsFileReaderView(Context context) {
        this(context, null);
    }

    public CloudSdkTbsFileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the file in the reader; false when the file is missing or the reader can't show its
     * type.
     */
    public boolean displayFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        try {
            if (mReaderView == null) {
                mReaderView = new TbsReaderView(getContext(), this);
                addView(mReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (!mReaderView.preOpen(ext, false)) {
                return false;
            }
            File temp = new File(getContext().getCacheDir(), "TbsReaderTemp");
            temp.mkdirs();
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getAbsolutePath());
            mReaderView.openFile(bundle);
            return true;
        } catch (RuntimeException | LinkageError e) {
            // Without the X5 core the reader can't be made.
            return false;
        }
    }

    /**
     * Closes and removes the reader and gives this view the background back; the next displayFile
     * makes a new reader.
     */
    public void onStopDisplay(Drawable background) {
        if (mReaderView != null) {
            mReaderView.onStop();
            removeView(mReaderView);
            mReaderView = null;
        }
        setBackground(background);
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
