package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.common.R;

/**
 * One file-type filter of a local file list (its label is the view's text); the selected one is
 * shown in the main colour.
 */
public class CloudSdkFileFilterView extends AppCompatTextView {

    public CloudSdkFileFilterView(Context context) {
        this(context, null);
    }

    public CloudSdkFileFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Starts unselected so the grey text colour is set from the start.
        setSelect(false);
    }

    public void setOnContentClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Sets the selected state and the text colour together; setSelected alone would leave the
     * colour as it was.
     */
    public void setSelect(boolean select) {
        setSelected(select);
        setTextColor(ContextCompat.getColor(getContext(), select ? R.color.main_color_blue : R.color.text_color_file_path_gray));
    }
}
