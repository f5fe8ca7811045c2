/*
 * A title bar that inflates a left text, a centre title and a right text into itself, styles them
 * from XML attributes, and lets the right text act as a select-all / unselect-all toggle. The
 * toggle keeps no separate state: the right label's current text decides which callback fires, so
 * setRightText, showSelectedAllText, showUnSelectedAllText, setCancelTextClickListener and
 * refreshShowText all steer the next click. refreshShowText also keeps its own flag,
 * isShowSelectedAll, so repeated count updates below the total do not keep rewriting the label.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.common.R;

public class CloudSdkSelectedTitleBar extends LinearLayout {
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    /**
     * These initializers run after the LinearLayout constructor returns and before init, so
     * resources are already available here.
     */
    private String mSelectAllStr = getResources().getString(R.string.comm_sdk_select_all);
    /**
     * Can be replaced through setUnSelectedText; the toggle, showUnSelectedAllText and
     * refreshShowText read this field at call time.
     */
    private String mUnSelectAllStr = getResources().getString(R.string.comm_sdk_all_unselected);
    private String mSelectFileStr = getResources().getString(R.string.comm_sdk_select_file);
    /**
     * Set only by refreshShowText; it is true once that method has shown the select-all label, and
     * false after a full selection. Clicks on the toggle do not update it.
     */
    private boolean isShowSelectedAll;


    public CloudSdkSelectedTitleBar(Context context) {
        super(context);
        init(null);
    }

    public CloudSdkSelectedTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CloudSdkSelectedTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("Recycle")
    private void init(AttributeSet attrs) {
        // Attaching to this makes the layout's views children of the bar, so the three lookups
        // below search the inflated layout.
        View view = inflate(getContext(), R.layout.widget_cloud_selected_title_bar, this);
        mTvLeft = view.findViewById(R.id.tv_widget_left);
        mTvTitle = view.findViewById(R.id.tv_widget_title);
        mTvRight = view.findViewById(R.id.tv_widget_right);
        // The one-argument constructor passes null attrs, so every lookup falls back to its
        // default and the string attributes come back null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CloudSdkSelectedTitleBar);
        String leftText = typedArray.getString(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_left_text);
        int leftColor = typedArray.getColor(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_left_text_color, ContextCompat.getColor(getContext(), R.color.text_color_file_path_blue));
        boolean leftVisible = typedArray.getBoolean(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_left_text_visibility, true);
        String title = typedArray.getString(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_title);
        boolean isBold = typedArray.getBoolean(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_title_text_bold, true);
        String rightText = typedArray.getString(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_right_text);
        int rightColor = typedArray.getColor(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_right_text_color, ContextCompat.getColor(getContext(), R.color.text_color_file_path_blue));
        boolean rightVisible = typedArray.getBoolean(R.styleable.CloudSdkSelectedTitleBar_cloud_sdk_right_text_visibility, true);
        // All values are copied into locals first, because the array must not be read after
        // recycle.
        typedArray.recycle();
        mTvLeft.setText(leftText == null ? "" : leftText);
        mTvLeft.setTextColor(leftColor);
        mTvLeft.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        mTvTitle.setText(title == null ? "" : title);
        // Boldness is set on the paint, not on the typeface.
        mTvTitle.getPaint().setFakeBoldText(isBold);
        mTvRight.setText(rightText == null ? "" : rightText);
        mTvRight.setTextColor(rightColor);
        mTvRight.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextClickListener(OnClickListener onClickListener) {
        mTvLeft.setOnClickListener(onClickListener);
    }

    public void setRightTextClickListener(OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }

    /**
     * This replaces any listener from setLeftTextClickListener, since both set the same view. It
     * resets the right label to select-all before delegating. The listener must be non-null
     * because it is called on every click.
     */
    public void setCancelTextClickListener(OnClickListener onClickListener) {
        mTvLeft.setOnClickListener(v -> {
            mTvRight.setText(mSelectAllStr);
            onClickListener.onClick(v);
        });
    }

    /**
     * This replaces any listener from setRightTextClickListener. Only an exact match with the
     * select-all string selects. Any other label, including custom text from setRightText, takes
     * the unselect branch, which also resets the title.
     */
    public void setSelectAllClickListener(final OnSelectAllClickListener onSelectAllClickListener) {
        mTvRight.setOnClickListener(v -> {
            if (mTvRight.getText().equals(mSelectAllStr)) {
                mTvRight.setText(mUnSelectAllStr);
                onSelectAllClickListener.onSelectAllClick(v);
            } else {
                mTvRight.setText(mSelectAllStr);
                onSelectAllClickListener.onUnSelectAllClick(v);
                mTvTitle.setText(mSelectFileStr);
            }
        });
    }

    public void showUnSelectedAllText() {
        mTvRight.setText(mUnSelectAllStr);
    }

    public void showSelectedAllText() {
        mTvRight.setText(mSelectAllStr);
    }

    public void setLeftText(CharSequence text) {
        mTvLeft.setText(text == null ? "" : text);
    }

    public void setTitle(CharSequence text) {
        mTvTitle.setText(text == null ? "" : text);
    }

    /**
     * The count is passed as a string, so 3 is formatted into the resource pattern as "3".
     */
    public void setTitleHaveBeenSelected(int count) {
        mTvTitle.setText(String.format(getResources().getString(R.string.items_have_been_selected), String.valueOf(count)));
    }

    /**
     * Example with rootFileSize 5: count 5 shows unselect-all and clears the flag; count 4 shows
     * select-all and sets it; count 3 changes nothing. A count above the total leaves both
     * unchanged.
     */
    public void refreshShowText(int selectCount, int rootFileSize) {
        if (selectCount == rootFileSize) {
            showUnSelectedAllText();
            isShowSelectedAll = false;
        } else if (selectCount < rootFileSize && !isShowSelectedAll) {
            showSelectedAllText();
            isShowSelectedAll = true;
        }
    }

    public void setRightText(CharSequence text) {
        mTvRight.setText(text == null ? "" : text);
    }

    /**
     * The parameter shadows the field. Text already on screen is not updated; only later toggles
     * and calls use the new value.
     */
    public void setUnSelectedText(String mUnSelectAllStr) {
        this.mUnSelectAllStr = mUnSelectAllStr;
    }

    public void setLeftVisibility(int visibility) {
        mTvLeft.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        mTvRight.setVisibility(visibility);
    }

    /**
     * Each callback runs after the right label has been switched, so the label already shows the
     * opposite action.
     */
    public interface OnSelectAllClickListener {
        void onSelectAllClick(View v);

        void onUnSelectAllClick(View v);
    }


}
