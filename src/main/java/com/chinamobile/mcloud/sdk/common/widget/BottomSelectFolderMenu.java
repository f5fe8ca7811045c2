/*
 * Adds a single-line path label above the superclass's button bar. The label stays empty until
 * setPath fills it. When the path doesn't fit, it is cut in the middle so both its start and its
 * end stay visible.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.common.R;

/**
 * The folder picker's bar with the chosen path above its buttons.
 */
public class BottomSelectFolderMenu extends BottomMoveMenu {
    private final TextView mTvPath;

    public BottomSelectFolderMenu(Context context) {
        this(context, null);
    }

    public BottomSelectFolderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTvPath = new TextView(context);
        mTvPath.setSingleLine(true);
        mTvPath.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTvPath.setTextColor(ContextCompat.getColor(context, R.color.text_color_file_path_gray));
        mTvPath.setPadding(dp(12), dp(8), dp(12), 0);
        // Index 0 puts the label before the button bar, which the superclass constructor has
        // already added.
        addView(mTvPath, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPath(String path) {
        // The comm_sdk_location string and the path are joined with nothing between them; by Java
        // string concatenation, a null path shows as "null".
        mTvPath.setText(getResources().getString(R.string.comm_sdk_location) + path);
    }
}
