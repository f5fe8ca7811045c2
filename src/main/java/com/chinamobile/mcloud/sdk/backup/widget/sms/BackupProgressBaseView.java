/*
 * Circular progress header for backup screens. It inflates backup_common_header and keeps
 * references to the ring, number, suffix, state text, centered tips, completion icon and mask.
 * Each public setter switches these into one display mode: centered message only, percentage or
 * free-text progress, or finished. The ring is driven by NewBackProgressView2.setParams with a
 * start angle of 270 and a sweep from 0 to 360, followed by invalidate. Finishing with animation
 * first slides a mask, then enlarges and lifts the state text while the completion icon fades, and
 * finally calls an optional AnimatorFinishCallback. mHOffset, mVOffset and mIsAnimating are the
 * state shared between the layout listener, the animators and callers.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class BackupProgressBaseView extends FrameLayout {

    private static final String TAG = "BackupProgressBaseView";
    private NewBackProgressView2 mProgressView;
    private TextView mTvProgressSuffix;
    private TextView mTvState;
    private TextView mTvProgress;
    private ViewGroup mProgressParent;
    private ImageView mIvComplete;
    private TextView mTvCenterTips;
    private View mMaskView;


    /**
     * Kept so that detaching the view can cancel a running finish animation.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Current upward shift applied to the state text and the icon during the lift animation.
     */
    private float mTranslationY;
    /**
     * Distance from the ring container's vertical center to the state text's vertical center. It
     * is measured after the first layout, or in startAnimate while it is still 0.
     */
    private float mHOffset;
    /**
     * Distance the mask slides, taken from the completion icon's width on the first animation.
     */
    private float mVOffset;

    private AnimatorFinishCallback mAnimatorFinishCallback;
    /**
     * True from the first mask frame until the last lift frame.
     */
    private boolean mIsAnimating = false;

    public BackupProgressBaseView(Context context) {
        this(context, null);
    }

    public BackupProgressBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null root drops the header root's own layout_ attributes; addView at
        // the end gives it FrameLayout's default params.
        View headerView = LayoutInflater.from(context).inflate(R.layout.backup_common_header, null);
        mTvProgress = headerView.findViewById(R.id.opration_progress);
        mTvState = headerView.findViewById(R.id.tvState);
        mProgressView = headerView.findViewById(R.id.opration_progress_view);
        mTvProgressSuffix = headerView.findViewById(R.id.tv_mini_text);
        mProgressParent = headerView.findViewById(R.id.progressParent);
        mIvComplete = headerView.findViewById(R.id.iv_complete);
        mMaskView  = headerView.findViewById(R.id.maskView);
        mTvCenterTips = headerView.findViewById(R.id.tvCenterState);


        // The 5dp default is applied to the ring only when XML attributes are present, where
        // ring_radiu can override it.
        int ringRadius = SystemUtil.dip2px(context, 5f);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.BackupProgressBaseView);
            ringRadius = (int) typedArray.getDimension(R.styleable.BackupProgressBaseView_ring_radiu,
                    ringRadius);
            typedArray.recycle();
            mProgressView.setRingRadius(ringRadius);
        }
        // Runs after layout to measure mHOffset and then removes itself so it runs only once.
        // Example: container y 0 and height 200 gives center 100; text y 220 and height 40 gives
        // 240; mHOffset is 140. Heights use integer halving, so 41 counts as 20.
        mTvState.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mProgressParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float progressParentCenterY = mProgressParent.getY() + mProgressParent.getHeight() / 2;
                float tvCenterY = mTvState.getY() + mTvState.getHeight() / 2;
                mHOffset = tvCenterY - progressParentCenterY;
            }
        });

        addView(headerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listeners from touching views after detachment.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

    }

    /**
     * Hides the ring, shows the icon and the mask, then plays the mask slide followed by the lift
     * and color change together. The views must have been laid out for the measured offsets to be
     * non-zero.
     */
    public void startAnimate() {

        mProgressParent.setVisibility(INVISIBLE);
        mIvComplete.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
        mTvCenterTips.setVisibility(GONE);

        // Fallback when the layout listener has not run yet; it also runs again whenever both
        // centers line up.
        if (mHOffset == 0) {
            float progressParentCenterY = mProgressParent.getY() + mProgressParent.getHeight() / 2;
            float tvCenterY = mTvState.getY() + mTvState.getHeight() / 2;
            mHOffset = tvCenterY - progressParentCenterY;
        }

        if (mVOffset == 0) {
            mVOffset = mIvComplete.getWidth();
        }

        mAnimatorSet = new AnimatorSet();

        // Over 500ms the mask slides right by mVOffset. On the final frame it is reset and hidden.
        ValueAnimator maskAni = ValueAnimator.ofFloat(0,1f);
        maskAni.setDuration(500);
        maskAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                mMaskView.setTranslationX(mVOffset * value);
                mIsAnimating = true;
                // This relies on the last frame delivering exactly 1f, which ValueAnimator does at
                // the end of its run.
                if (value == 1f){
                    mMaskView.setTranslationX(0f);
                    mMaskView.setVisibility(INVISIBLE);
                }
            }
        });

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();

                // Example: mHOffset 140 at value 0.5 lifts the text and icon by 70px, scales the
                // text to 1.25 and gives the icon alpha 0.5.
                mTranslationY = mHOffset * value;

                mTvState.setScaleX((float) (1.0 + 0.5 * value));//放大1.5倍
                mTvState.setScaleY((float) (1.0 + 0.5 * value));
                mTvState.setTranslationY(-mTranslationY);
                mIvComplete.setTranslationY(-mTranslationY);

                float alpha = 1 - value;
                Log.i(TAG, "onAnimationUpdate currentValue: " + value + " alpha:" + alpha);
                mIvComplete.setAlpha(alpha);

                // On the last frame the icon's alpha and offset are restored and it is hidden, so
                // the next run starts clean. Then the callback fires.
                if (value == 1f) {
                    mIsAnimating = false;
                    mIvComplete.setAlpha(1f);
                    mIvComplete.setTranslationY(0f);
                    mIvComplete.setVisibility(INVISIBLE);
                    if(mAnimatorFinishCallback != null) {
                        mAnimatorFinishCallback.onFinish();
                    }
                }
            }

        });

        Integer startColor = ContextCompat.getColor(getContext(), R.color.main_black_text_color_70);
        Integer endColor = ContextCompat.getColor(getContext(), R.color.main_black_text_color);
        // Fades the state text from the 70% color to full black over the same 500ms as the lift.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTvState.setTextColor((Integer) animation.getAnimatedValue());
            }
        });
        colorAnim.setDuration(500);
        // The lift and color animators start together once the mask slide ends, about 1000ms in
        // all.
        mAnimatorSet.play(valueAnimator).with(colorAnim).after(maskAni);
        mAnimatorSet.start();
    }

    public void setOnlyState(String content) {
       setOnlyState(content,22f,R.color.main_black_text_color);
    }

    /**
     * Clears the number, suffix and state text but leaves the ring container's visibility as it
     * is. Size is in sp and color is a resource id.
     */
    public void setOnlyState(String content,float size,int color) {
        mTvProgress.setText("");
        mTvProgressSuffix.setText("");
        mTvState.setText("");
        mTvCenterTips.setVisibility(VISIBLE);
        mTvCenterTips.setText(content);
        mTvCenterTips.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        mTvCenterTips.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Resets the scale, offset and color left by an earlier finish animation before showing the
     * new state.
     */
    public void setState(String state) {
        mTvCenterTips.setVisibility(GONE);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvState.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color_70));
        mTvState.setText(state);
        mTvState.setVisibility(VISIBLE);
        mProgressView.invalidate();
    }


    /**
     * Shows a full ring with only the centered message; the ring container and the state text are
     * hidden.
     */
    public void setProgressFinish(String content) {
        mProgressParent.setVisibility(INVISIBLE);
        mTvState.setVisibility(INVISIBLE);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvCenterTips.setVisibility(VISIBLE);
        mTvCenterTips.setText(content);
        mTvCenterTips.setTextSize(TypedValue.COMPLEX_UNIT_SP,22f);
        mTvCenterTips.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color));
        mProgressView.setParams(270f,360);
        mProgressView.invalidate();
    }

    /**
     * Puts the state text back at normal size and color with a full ring before the animation
     * enlarges it.
     */
    public void setFinishWithAnimate(String content) {

        mProgressParent.setVisibility(INVISIBLE);
        mTvState.setVisibility(VISIBLE);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvState.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color_70));
        mTvState.setText(content);

        mProgressView.setParams(270f,360);
        mProgressView.invalidate();


        startAnimate();
    }

    /**
     * Shows caller-formatted progress text on a full 360-degree ring.
     */
    public void setFinishWithStatus(String progressStr, String tips, String suffix) {

        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(VISIBLE);
        mTvCenterTips.setVisibility(GONE);
        mTvState.setText(tips);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvState.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color_70));
        mTvProgress.setText(progressStr);
        mTvProgressSuffix.setText(suffix);
        mProgressView.setParams(270,360);
        mProgressView.invalidate();

    }

    /**
     * Uses "张" as the default suffix.
     */
    public void setProgressAndState(String progressStr, String tips) {
        setProgressAndState(progressStr,tips,"张");
    }

    public void setProgressAndState(String progressStr, String tips, String suffix) {
        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(VISIBLE);
        mTvCenterTips.setVisibility(GONE);
        mTvState.setText(tips);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvState.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color_70));
        mTvProgress.setText(progressStr);
        mTvProgressSuffix.setText(suffix);
        // Free-text progress always draws an empty ring; only the text conveys the amount.
        mProgressView.setParams(270, 0);
        mProgressView.invalidate();
    }

    /**
     * Last accepted percentage, used to reject backward steps.
     */
    int prePregress;
    public void setProgressAndState(int progress, String tips) {
        // A lower value with the same tips is ignored, so the ring never moves back within one
        // state; new tips accept any value. Example: "A" at 40 then "A" at 35 is dropped; "B" at 5
        // is shown.
        if(TextUtils.equals(mTvState.getText().toString(),tips) && progress < prePregress) {
            return;
        }
        prePregress = progress;
        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(VISIBLE);
        mTvCenterTips.setVisibility(GONE);
        mTvState.setText(tips);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvState.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color_70));
        // Integer math: 50 gives 180 degrees and 33 gives 118. The cap below turns 120 (432) into
        // 360.
        int sweepAngle = progress * 360 / 100;
        mTvProgress.setText(progress + "");
        mTvProgressSuffix.setText("%");
        sweepAngle = Math.min(360, sweepAngle);
        mProgressView.setParams(270, sweepAngle);
        mProgressView.invalidate();
    }

    /**
     * Shows "0%" with an empty ring.
     */
    public void setZeroAndState( String tips) {

        mProgressParent.setVisibility(VISIBLE);
        mTvState.setVisibility(VISIBLE);
        mTvCenterTips.setVisibility(GONE);
        mTvState.setText(tips);
        mTvState.setTranslationY(0);
        mTvState.setScaleX((float) (1.0));
        mTvState.setScaleY((float) (1.0));
        mTvState.setTextColor(ContextCompat.getColor(getContext(),R.color.main_black_text_color_70));
        mTvProgress.setText("0");
        mTvProgressSuffix.setText("%");
        mProgressView.setParams(270, 0);
        mProgressView.invalidate();
    }

    public AnimatorFinishCallback getmAnimatorFinishCallback() {
        return mAnimatorFinishCallback;
    }

    public void setmAnimatorFinishCallback(AnimatorFinishCallback mAnimatorFinishCallback) {
        this.mAnimatorFinishCallback = mAnimatorFinishCallback;
    }

    /**
     * Callers can check this to avoid restarting the finish animation while it runs.
     */
    public boolean isIsAnimating() {
        return mIsAnimating;
    }

    /**
     * Called once, on the last frame of the lift animation.
     */
    public  interface AnimatorFinishCallback{
        void onFinish();
    }
}
