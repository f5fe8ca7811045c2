/*
 * Builds the family home title bar by inflating one layout into itself and keeping its child views
 * in fields. Its setters then hand text, images, visibility and click listeners straight to those
 * views. Each setter works on a field that the constructor fills.
 */
package com.chinamobile.mcloud.sdk.family.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.family.R;

/**
 * 家庭云首页标题栏：左侧返回和家庭名称（点击切换家庭），右侧依次为上传、邀请和更多（带传输数角标）
 */
public class MainTopTitleBar extends RelativeLayout {
    private View mLeftIcon;
    private View mLeftTitleLayout;
    private TextView mLeftTitleTv;
    private ImageView mFirstBtn;
    private View mSecondBtn;
    private View mThirdBtn;
    private TextView mCountTv;

    public MainTopTitleBar(Context context) {
        this(context, null);
    }

    public MainTopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the layout's views become children of this bar and
        // the findViewById lookups below can reach them; each field depends on its id being
        // present in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_family_main_top_title_bar, this, true);
        mLeftIcon = findViewById(R.id.iv_family_title_back);
        mLeftTitleLayout = findViewById(R.id.ll_family_title_left);
        mLeftTitleTv = findViewById(R.id.tv_family_title_name);
        mFirstBtn = findViewById(R.id.iv_family_title_first);
        mSecondBtn = findViewById(R.id.tv_family_title_second);
        mThirdBtn = findViewById(R.id.fl_family_title_third);
        mCountTv = findViewById(R.id.tv_family_title_count);
    }

    public TextView getLeftTitleTv() {
        return mLeftTitleTv;
    }

    public void setLeftTitle(String title) {
        mLeftTitleTv.setText(title);
    }

    public void setLeftBtnVisibility(int visibility) {
        mLeftIcon.setVisibility(visibility);
    }

    public void setLeftIconOnClickListener(OnClickListener listener) {
        mLeftIcon.setOnClickListener(listener);
    }

    /**
     * Puts the listener on the left container view, which is a separate view from mLeftIcon, so
     * this setter and setLeftIconOnClickListener set different listeners.
     */
    public void setLeftTvAndIconOnClickListener(OnClickListener listener) {
        mLeftTitleLayout.setOnClickListener(listener);
    }

    public void setFirstBtnDrawable(int resId) {
        mFirstBtn.setImageResource(resId);
    }

    public void setFirstBtnOnClickListener(OnClickListener listener) {
        mFirstBtn.setOnClickListener(listener);
    }

    public void setSecondBtnOnClickListener(OnClickListener listener) {
        mSecondBtn.setOnClickListener(listener);
    }

    public void setThirdBtnOnClickListener(OnClickListener listener) {
        mThirdBtn.setOnClickListener(listener);
    }

    /**
     * Takes the count as ready-made text, so the caller does any formatting; showing or hiding the
     * badge is a separate call to setCountTvLayout.
     */
    public void setCountTv(String count) {
        mCountTv.setText(count);
    }

    /**
     * Sets only the count badge's visibility, expecting a View visibility constant such as
     * View.VISIBLE or View.GONE.
     */
    public void setCountTvLayout(int visibility) {
        mCountTv.setVisibility(visibility);
    }
}
