/*
 * A 180x108dp framed image with a 50dp status icon laid over it. The icon shows one of four
 * states: default, in progress, failed or succeeded. Each state method first clears any running
 * animation, so leaving the in-progress state stops the spinning before the new image is set. The
 * view starts in the default state.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class WeChatBackupStatusView extends FrameLayout {

    private ImageView statusIV;

    public WeChatBackupStatusView(Context context) {
        this(context,null);
    }

    public WeChatBackupStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置自身控件
        ViewGroup.LayoutParams mFrameLayoutParams = new ViewGroup.LayoutParams(SystemUtil.dip2px(context,180),
                SystemUtil.dip2px(context,108));
        // These params are set before the view has a parent; a parent or inflater that assigns its
        // own layout params replaces this size.
        setLayoutParams(mFrameLayoutParams);

        setBackground(ContextCompat.getDrawable(context, R.mipmap.cloud_wechatbackup_img));
        // 设置子控件
        statusIV = new ImageView(context);
        FrameLayout.LayoutParams mImageViewLayoutParams = new FrameLayout.LayoutParams(SystemUtil.dip2px(context,50),
                SystemUtil.dip2px(context,50));
        // These margins place the icon box from 66 to 116dp across and from 38 to 88dp down inside
        // the 180x108dp background.
        mImageViewLayoutParams.leftMargin = SystemUtil.dip2px(context,66);
        mImageViewLayoutParams.topMargin = SystemUtil.dip2px(context,38);
        statusIV.setLayoutParams(mImageViewLayoutParams);
        addView(statusIV);
        showDefaultStatus();
    }

    public void showDefaultStatus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.mipmap.initialstate_wechatbackup_img);
    }

    public void showBackupFailStaus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.mipmap.failure_wechatbackup_img);
    }

    public void showProgressBackupStatus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.mipmap.processing_wechatbackup_img);
        // It pivots on the icon's centre (0.5 of its own width and height), and it stops at 359
        // degrees so the last frame is not the same as the first when the turn repeats.
        Animation animation =new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画时间
        animation.setDuration(500);
        //无限重复
        animation.setRepeatCount(-1);
        // Before the animation starts, the icon is drawn at its 0-degree starting angle.
        animation. setFillBefore(true);
        //匀速旋转
        animation.setInterpolator(new LinearInterpolator());
        statusIV.startAnimation(animation);
    }

    public void showBackupSucceedStatus() {
        statusIV.clearAnimation();
        statusIV.setImageResource(R.mipmap.complete_wechatbackup_img);
    }


}
