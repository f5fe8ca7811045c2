/*
 * A title bar that inflates a left text, a centre title, a right text and a back image into itself
 * and styles them from XML attributes. The texts default to visible and the back image to hidden.
 * After construction, callers wire click listeners, replace texts, toggle visibility, and switch
 * the right text between enabled and disabled colours.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.common.R;

public class CloudSdkTextTitleBar extends LinearLayout {
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mIvBack;

    public CloudSdkTextTitleBar(Context context) {
        super(context);
        init(null);
    }

    public CloudSdkTextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CloudSdkTextTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("Recycle")
    private void init(AttributeSet attrs) {
        // Attaching to this makes the layout's views children of the bar, so the lookups below
        // search the inflated layout.
        View view = inflate(getContext(), R.layout.widget_cloud_text_title_bar, this);
        mTvLeft = view.findViewById(R.id.tv_widget_left);
        mTvTitle = view.findViewById(R.id.tv_widget_title);
        mTvRight = view.findViewById(R.id.tv_widget_right);
        mIvBack = view.findViewById(R.id.img_widget_back);
        // With the null attrs of the one-argument constructor, every value below takes its default
        // and the strings are null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CloudSdkTextTitleBar);
        String leftText = typedArray.getString(R.styleable.CloudSdkTextTitleBar_cloud_sdk_left_text);
        int leftColor = typedArray.getColor(R.styleable.CloudSdkTextTitleBar_cloud_sdk_left_text_color, ContextCompat.getColor(getContext(), R.color.text_color_file_path_blue));
        boolean leftVisible = typedArray.getBoolean(R.styleable.CloudSdkTextTitleBar_cloud_sdk_left_text_visibility, true);
        // Unlike the text visibility flags, this defaults to false, so the back image is GONE
        // unless the XML enables it.
        boolean leftImgVisibility = typedArray.getBoolean(R.styleable.CloudSdkTextTitleBar_cloud_sdk_left_img_visibility, false);
        String title = typedArray.getString(R.styleable.CloudSdkTextTitleBar_cloud_sdk_title);
        boolean isBold = typedArray.getBoolean(R.styleable.CloudSdkTextTitleBar_cloud_sdk_title_text_bold, true);
        String rightText = typedArray.getString(R.styleable.CloudSdkTextTitleBar_cloud_sdk_right_text);
        int rightColor = typedArray.getColor(R.styleable.CloudSdkTextTitleBar_cloud_sdk_right_text_color, ContextCompat.getColor(getContext(), R.color.text_color_file_path_blue));
        boolean rightVisible = typedArray.getBoolean(R.styleable.CloudSdkTextTitleBar_cloud_sdk_right_text_visibility, true);
        // Values are read into locals first, because the array must not be used after recycle.
        typedArray.recycle();
        mTvLeft.setText(leftText == null ? "" : leftText);
        mTvLeft.setTextColor(leftColor);
        mTvLeft.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        mTvTitle.setText(title == null ? "" : title);
        // Boldness is applied through the paint's fake-bold flag, leaving the typeface unchanged.
        mTvTitle.getPaint().setFakeBoldText(isBold);
        mTvRight.setText(rightText == null ? "" : rightText);
        mTvRight.setTextColor(rightColor);
        mTvRight.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        mIvBack.setVisibility(leftImgVisibility ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextClickListener(OnClickListener onClickListener) {
        mTvLeft.setOnClickListener(onClickListener);
    }

    public void setLeftImgClickListener(OnClickListener onClickListener) {
        mIvBack.setOnClickListener(onClickListener);
    }

    public void setRightTextClickListener(OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }
    /**
     * A disabled TextView delivers no clicks. The colour set here overwrites the right text colour
     * read from XML in either state.
     */
    public void setRightTextEnable(boolean isEnable){
        mTvRight.setEnabled(isEnable);
        if(isEnable){
            mTvRight.setTextColor(ContextCompat.getColor(getContext(),R.color.main_color_blue));
        }else{
            mTvRight.setTextColor(ContextCompat.getColor(getContext(),R.color.main_color_blue_disable));
        }
    }
    /**
     * This sets the same view as setLeftTextClickListener, so the later call wins. The method
     * reference is bound immediately, so a null listener throws here rather than on click.
     */
    public void setCancelTextClickListener(OnClickListener onClickListener) {
        mTvLeft.setOnClickListener(onClickListener::onClick);
    }

    /**
     * A null text becomes an empty string, matching how init treats a missing attribute.
     */
    public void setLeftText(CharSequence text) {
        mTvLeft.setText(text == null ? "" : text);
    }

    public void setTitle(CharSequence text) {
        mTvTitle.setText(text == null ? "" : text);
    }

    public void setRightText(CharSequence text) {
        mTvRight.setText(text == null ? "" : text);
    }
    /**
     * The argument is a View visibility constant such as View.VISIBLE or View.GONE; the back image
     * is not affected.
     */
    public void setLeftVisibility(int visibility) {
        mTvLeft.setVisibility(visibility);
    }
    /**
     * The argument is a View visibility constant; this does not change the enabled state set by
     * setRightTextEnable.
     */
    public void setRightVisibility(int visibility) {
        mTvRight.setVisibility(visibility);
    }
}
