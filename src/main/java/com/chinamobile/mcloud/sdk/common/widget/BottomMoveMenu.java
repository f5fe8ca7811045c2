/*
 * Builds its whole view tree in code rather than from a layout file. The result is a vertical
 * white container holding one horizontal bar with two text buttons of equal weight. Callers attach
 * click listeners to the buttons and may relabel the confirm button. The fields and dp are
 * protected so subclasses can add views around the bar; BottomSelectFolderMenu inserts a path line
 * above it.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.common.R;

/**
 * The bar under a folder picker: "new folder" and a confirm button.
 */
public class BottomMoveMenu extends LinearLayout {
    protected LinearLayout mButtonBar;
    protected TextView mTvCreateFolder;
    protected TextView mTvConfirm;

    public BottomMoveMenu(Context context) {
        this(context, null);
    }

    public BottomMoveMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        // The same 12dp value serves as the bar's inner padding on all sides and as the gap
        // between the two buttons.
        int padding = dp(12);
        mButtonBar = new LinearLayout(context);
        mButtonBar.setPadding(padding, padding, padding, padding);
        // The two buttons use swapped colours: create-folder has blue text on white, and confirm
        // has white text on blue.
        mTvCreateFolder = button(R.string.create_folder, R.color.main_color_blue, android.R.color.white);
        mTvConfirm = button(R.string.comm_confirm, android.R.color.white, R.color.main_color_blue);
        // Width 0 with weight 1 on both buttons splits the space left after the first button's
        // right margin evenly. At density 2 the buttons are 88px tall with a 24px gap.
        LayoutParams params = new LayoutParams(0, dp(44), 1);
        params.rightMargin = padding;
        mButtonBar.addView(mTvCreateFolder, params);
        mButtonBar.addView(mTvConfirm, new LayoutParams(0, dp(44), 1));
        addView(mButtonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(int text, int textColor, int backgroundColor) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(ContextCompat.getColor(getContext(), textColor));
        view.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        return view;
    }

    /**
     * Multiplies by screen density and truncates toward zero; at density 2.75, 12dp gives 33px and
     * 44dp gives 121px.
     */
    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the comm_confirm label that was set at construction.
     */
    public void setConfirmBtnText(String text) {
        mTvConfirm.setText(text);
    }

    public void setConfirmClickListener(OnClickListener listener) {
        mTvConfirm.setOnClickListener(listener);
    }

    public void setCreateFolderClickListener(OnClickListener listener) {
        mTvCreateFolder.setOnClickListener(listener);
    }
}
