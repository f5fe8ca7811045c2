/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout. init reads the
 * CloudSdkTitleBar XML attributes once, then sets the texts, colors, icons and visibility of a
 * left area, a center title and a right area that holds a text, three icons and a count label.
 * After construction, callers change the same child views through the setters or get them directly
 * through the getters. Click handling is wired to each child view separately. The first right icon
 * uses a NoDoubleClickListener that forwards to a listener kept in a field, so that listener can
 * be set or replaced at any time. setContentView removes all inflated children, after which the
 * stored child references point at views no longer in this bar.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.common.R;

/**
 * 自定义title_bar
 */
public class CloudSdkTitleBar extends LinearLayout {
    /**
     * Container for the left side; setBackClickListener puts its listener here, so taps anywhere
     * in this area reach it, not only on the image or text.
     */
    private View mLayoutLeft;
    private ImageView mLeftImg;
    private TextView mTvBack, mTvTitle;
    private View mLayoutRight;
    private ImageView mRightFirstImg;
    private View mRightSecondLayout;
    private ImageView mRightSecondImg;
    private ImageView mRightThirdImg;
    private TextView mTvCount;

    private TextView mTvRightText;

    /**
     * Checked only by setTitle; when false those calls are ignored, but init and direct access
     * through getTvTitle can still change the text.
     */
    private boolean mIsCanChangeTitle = true;

    /**
     * Kept in a field instead of being set on mRightFirstImg, because init already gives that
     * image its own NoDoubleClickListener; null means taps do nothing.
     */
    private View.OnClickListener mRightFirstIconClickListener;

    /**
     * Code-created bars pass null attributes, so every value read in init falls back to its
     * default.
     */
    public CloudSdkTitleBar(Context context) {
        this(context, null);
    }

    public CloudSdkTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudSdkTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * inflate must run before the findViewById calls, because those look up the children it adds
     * to this bar.
     */
    private void init(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.widget_cloud_title_bar, this);
        mLayoutLeft = findViewById(R.id.layout_widget_left);
        // 左侧图片
        mLeftImg = findViewById(R.id.img_widget_back);
        // 左侧文字
        mTvBack = findViewById(R.id.tv_widget_back);
        // 标题
        mTvTitle = findViewById(R.id.tv_widget_title);

        mLayoutRight = findViewById(R.id.layout_widget_right);
        // 右侧文字

        mTvRightText = findViewById(R.id.tv_widget_right);

        // 右侧第一个图片
        mRightFirstImg = findViewById(R.id.img_widget_right_first);
        // 右侧第二个布局
        mRightSecondLayout = findViewById(R.id.layout_widget_second);
        mTvCount = findViewById(R.id.tv_widget_count);
        mRightSecondImg = findViewById(R.id.img_widget_right_second);

        mRightThirdImg = findViewById(R.id.img_widget_right_third);

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CloudSdkTitleBar);

        String leftText = typedArray.getString(R.styleable.CloudSdkTitleBar_cloud_sdk_left_text);

        // 获取标题
        String title = typedArray.getString(R.styleable.CloudSdkTitleBar_cloud_sdk_title);

        // The title is bold by default, done with fake bold on the paint rather than a bold
        // typeface.
        boolean boldTitle = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_title_text_bold, true);

        // 获取右边内容总数
        String countText = typedArray.getString(R.styleable.CloudSdkTitleBar_cloud_sdk_count_text);
        // 获取左边布局是否可见
        boolean leftVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_left_visibility, true);

        boolean leftImgVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_left_img_visibility, true);


        String rightText = typedArray.getString(R.styleable.CloudSdkTitleBar_cloud_sdk_right_text);
        // The right text defaults to the main_color_blue color resource and is hidden unless the
        // attribute is true, unlike the other visibility flags, which default to visible.
        int rightTextColor = typedArray.getColor(R.styleable.CloudSdkTitleBar_cloud_sdk_right_text_color, getResources().getColor(R.color.main_color_blue));
        boolean rightTextVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_right_text_visibility, false);

        // 获取右边布局是否可见
        boolean rightVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_right_visibility, true);
        // 获取内容总数是否可见
        boolean countVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_count_visibility, true);
        // 获取第一个图片是否可见
        boolean rightFirstVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_right_img_first_visibility, true);
        // 获取第二个布局是否可见
        boolean rightSecondVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_right_layout_second_visibility, true);
        // 获取第三个图片是否可见
        boolean rightThirdVisibility = typedArray.getBoolean(R.styleable.CloudSdkTitleBar_cloud_sdk_right_img_third_visibility, true);
        // title颜色
        int titleColor = typedArray.getColor(R.styleable.CloudSdkTitleBar_cloud_sdk_title_color, Color.parseColor("#FF000000"));
        // 获取左边现图片
        int leftSrc = typedArray.getResourceId(R.styleable.CloudSdkTitleBar_cloud_sdk_left_src, R.mipmap.ic_back_blue);
        // 获取右第一个图片
        int rightFirstSrc = typedArray.getResourceId(R.styleable.CloudSdkTitleBar_cloud_sdk_right_first_src, R.mipmap.icon_add_blue);
        // 获取右第二个图片
        int rightSecondSrc = typedArray.getResourceId(R.styleable.CloudSdkTitleBar_cloud_sdk_right_second_src, R.mipmap.icon_tran_blue);
        // 获取右第三个图片
        int rightThirdSrc = typedArray.getResourceId(R.styleable.CloudSdkTitleBar_cloud_sdk_right_third_src, R.mipmap.icon_mobile_blue);
        // Every attribute is read into a local before this, since the array must not be used after
        // recycle.
        typedArray.recycle();
        // 判断左边布局是否可见
        mLayoutLeft.setVisibility(leftVisibility ? View.VISIBLE : View.GONE);
        // The image has its own flag, but it only shows if the left layout above is also visible.
        mLeftImg.setVisibility(leftImgVisibility?View.VISIBLE:View.GONE);
        mLeftImg.setImageResource(leftSrc);
        // getString returns null for an absent attribute; left text and title turn that into an
        // empty string, while the right text below is passed as is.
        mTvBack.setText(leftText == null ? "" : leftText);
        // 设置标题内容
        mTvTitle.setText(title == null ? "" : title);
        mTvTitle.setTextColor(titleColor);
        mTvTitle.getPaint().setFakeBoldText(boldTitle);

        mTvRightText.setText(rightText);
        mTvRightText.setTextColor(rightTextColor);
        mTvRightText.setVisibility(rightTextVisibility?View.VISIBLE:View.GONE);

        // 设置最右边布局是否可见
        mLayoutRight.setVisibility(rightVisibility ? View.VISIBLE : View.GONE);
        // 设置第一个图片是否可见
        mRightFirstImg.setVisibility(rightFirstVisibility ? View.VISIBLE : View.GONE);
        mRightFirstImg.setImageResource(rightFirstSrc);

        // 设置第二个布局是否可见
        mRightSecondLayout.setVisibility(rightSecondVisibility ? View.VISIBLE : View.GONE);
        // The second icon has no visibility flag of its own; it is shown or hidden through
        // mRightSecondLayout.
        mRightSecondImg.setImageResource(rightSecondSrc);
        // 数量始终隐藏，不使用属性中的设置
        mTvCount.setVisibility(View.GONE);

        // 设置第三个图片是否可见
        mRightThirdImg.setVisibility(rightThirdVisibility ? View.VISIBLE : View.GONE);
        mRightThirdImg.setImageResource(rightThirdSrc);

        // Reads the field at tap time, so a later setRightFirstIconClickListener takes effect
        // without rewiring; the forwarded view is always mRightFirstImg.
        mRightFirstImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mRightFirstIconClickListener != null) {
                    mRightFirstIconClickListener.onClick(mRightFirstImg);
                }
            }
        });
    }

    public void setBackClickListener(OnClickListener onClickListener) {
        mLayoutLeft.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the listener the icon forwards to; null stops the forwarding.
     */
    public void setRightFirstIconClickListener(OnClickListener mRightFirstIconClickListener) {
        this.mRightFirstIconClickListener = mRightFirstIconClickListener;
    }

    public void setRightText(String rightText){
        mTvRightText.setText(rightText);
    }

    public void setRightTextColor(int rightTextColor){
        mTvRightText.setTextColor(rightTextColor);
    }

    public void setRightTextClickListener(OnClickListener onClickListener) {
        mTvRightText.setOnClickListener(onClickListener);
    }

    /**
     * Attached to the second layout rather than mRightSecondImg, so the whole layout responds to
     * taps.
     */
    public void setRightSecondIconClickListener(OnClickListener onClickListener) {
        mRightSecondLayout.setOnClickListener(onClickListener);
    }
    public void setRightThirdIconClickListener(OnClickListener onClickListener) {
        mRightThirdImg.setOnClickListener(onClickListener);
    }

    /**
     * Null becomes empty text, the same as in init.
     */
    public void setBackText(CharSequence text) {
        mTvBack.setText(text == null ? "" : text);
    }

    public void setBackTextColor(int color) {
        mTvBack.setTextColor(color);
    }

    /**
     * Does nothing after setCanChangeTitle(false); unlike setBackText, null is passed to the
     * TextView unchanged.
     */
    public void setTitle(CharSequence text) {
        if(mIsCanChangeTitle) {
            mTvTitle.setText(text);
        }
    }

    public void setCanChangeTitle(boolean canChangeTitle) {
        mIsCanChangeTitle = canChangeTitle;
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * Only sets the text; init hides the count label, so callers also need
     * setCountVisibility(View.VISIBLE) to show it.
     */
    public void setMessageCount(CharSequence countStr) {
        mTvCount.setText(countStr);
    }

    /**
     * The visibility setters take View.VISIBLE, View.INVISIBLE or View.GONE and override what the
     * XML attributes chose in init.
     */
    public void setLeftVisibility(int visibility){
        mLayoutLeft.setVisibility(visibility);
    }

    public void setLeftImgVisibility(int visibility){
        mLeftImg.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility) {
        mLayoutRight.setVisibility(visibility);
    }

    public void setRightFirstImgVisibility(int visibility) {
        mRightFirstImg.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        mTvRightText.setVisibility(visibility);
    }

    public void setRightSecondLayoutVisibility(int visibility) {
        mRightSecondLayout.setVisibility(visibility);
    }

    public void setRightThirdImgVisibility(int visibility) {
        mRightThirdImg.setVisibility(visibility);
    }

    public void setCountVisibility(int visibility) {
        mTvCount.setVisibility(visibility);
    }

    public void setLeftImgResources(int resources) {
        mLeftImg.setImageResource(resources);
    }

    public void setRightFirstImgResources(int resources) {
        mRightFirstImg.setImageResource(resources);
    }

    public void setRightSecondImgResources(int resources) {
        mRightSecondImg.setImageResource(resources);
    }

    public void setRightThirdImgResources(int resources) {
        mRightThirdImg.setImageResource(resources);
    }

    /**
     * The getters return the live child views, so changes made through them bypass the setters'
     * rules, such as the mIsCanChangeTitle check.
     */
    public TextView getTvBack() {
        return mTvBack;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvCount() {
        return mTvCount;
    }

    public ImageView getRightFirstImg() {
        return mRightFirstImg;
    }

    public ImageView getRightSecondImg() {
        return mRightSecondImg;
    }

    public ImageView getRightThirdImg() {
        return mRightThirdImg;
    }

    public View getRightSecondLayout() {
        return mRightSecondLayout;
    }

    public View getLayoutRight() {
        return mLayoutRight;
    }

    public View getLayoutLeft() {
        return mLayoutLeft;
    }

    public ImageView getLeftImg() {
        return mLeftImg;
    }

    public TextView getTvRightText() {
        return mTvRightText;
    }

    /**
     * Removes every child, including the views init inflated, then adds the given view; the fields
     * still reference the removed views, so setters and getters act on views no longer shown.
     */
    public void setContentView(View view) {
        removeAllViews();
        this.addView(view);
    }

    /**
     * Same as above, but inflates the layout resource into this bar through the static
     * View.inflate.
     */
    public void setContentView(int layout) {
        removeAllViews();
        CloudSdkTitleBar.inflate(getContext(), layout, this);
    }
}
