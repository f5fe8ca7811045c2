/*
 * Draws a horizontal seek bar with a background track, a buffered segment, a filled progress
 * segment and a round thumb, styled from XML attributes. onMeasure fixes the view height and
 * computes the thumb's left and right centre limits. onDraw, the touch handler and
 * setProgressCurrent all use those limits to convert between pixels and progress. The thumb colour
 * mode chooses between a single filled circle and an outer ring with an inner circle. Touches move
 * the thumb and report progress to an OnThumbDragListener, while setProgressCurrent moves the
 * thumb from code except during a drag.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.chinamobile.mcloud.sdk.common.R;

public class CloudSdkSeekBar extends View {
    /**
     * Extra pixels on each side of the thumb radius where ACTION_DOWN still grabs the thumb; with
     * radius 15 and thumb at x=100 the hit band is 65 to 135, exclusive.
     */
    private static final int THUMB_OFFSET_X = 20;
    /**
     * Thumb modes matching the integers read from the thumb_color_mode attribute (default 1): one
     * circle of mProgressThumbRadius, or an outer ring with an inner circle.
     */
    private final int MODE_SINGLE_COLOR = 1;
    private final int MODE_DOUBLE_COLOR = 2;
    /**
     * Fill modes for the progress segment: plain mColorProgress, or a linear gradient from the
     * start colour to the end colour.
     */
    private final int MODE_PROGRESS_SINGLE_COLOR = 1;
    private final int MODE_PROGRESS_GRADIENT_COLOR = 2;
    /**
     * Left and right limits of the thumb centre in pixels, set in onMeasure; every
     * progress-to-pixel conversion is linear between these two values.
     */
    private float mThumbCenterStartX;
    private float mThumbCenterEndX;
    /**
     * True while the current gesture began on the thumb; it gates ACTION_MOVE and selects the drag
     * colours and radii in double mode.
     */
    private boolean mIsTouchThumb;
    private OnThumbDragListener mOnThumbDragListener;

    //背景色
    private int mColorBackground;
    // 游标颜色
    private int mColorThumb;
    // 进度条颜色
    private int mColorProgress;
    // 缓冲进度条颜色
    private int mColorCacheProgress;
    // 游标内部颜色
    private int mColorThumbInner;
    // 游标外部颜色
    private int mColorThumbOutside;
    // 拖动时游标内部颜色
    private int mColorThumbDragInner;
    // 拖动时游标外部颜色
    private int mColorThumbDragOutside;
    //进度条渐变起始色
    private int mColorProgressColorStart;
    //进度条渐变结束色
    private int mColorProgressColorEnd;

    // 进度条总共进度
    private long mProgressTotal;
    // 进度条当前进度
    private long mProgressCurrent;
    // 是否跟随手指移动进度
    private boolean mDrawable;
    // 进度条高度
    private float mProgressHeight;
    // 游标半径
    private float mProgressThumbRadius;
    // 游标内部半径
    private float mProgressInnerRadius;
    // 游标外部半径
    private float mProgressOutsideRadius;
    // 拖动时游标内部半径
    private float mProgressDragInnerRadius;
    // 拖动时游标外部半径
    private float mProgressDragOutsideRadius;
    // 进度条圆角
    private float mProgressCorner;
    // 游标变色模式
    private int mProgressThumbColorMode;
    // 进度条变色模式
    private int mProgressColorMode;

    private Paint mPaintProgress;
    private Paint mPaintThumb;

    /**
     * Thumb centre x in pixels; 0 means not yet placed, and the first onMeasure replaces it with
     * the start limit.
     */
    private float mThumbCurrentCenterX = 0;
    private long mProgressCache = 0;
    /**
     * When false, presses still report down and up to the listener, but ACTION_MOVE leaves the
     * thumb where it is.
     */
    private boolean mThumbDragAble =  true;

    public CloudSdkSeekBar(Context context) {
        this(context, null);
    }

    public CloudSdkSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the paints are created; both must exist before the first measure
     * or draw.
     */
    public CloudSdkSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        initPaints();
    }

    /**
     * Dimension defaults go through dp2Px, so they are whole pixels; total and current are read as
     * ints into long fields, and the thumb position itself is set only by touch or
     * setProgressCurrent.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CloudSdkSeekBar);

        mColorBackground = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_background_color, Color.parseColor("#339EACC8"));
        mColorThumb = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_color, Color.parseColor("#5685E4"));
        mColorProgress = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_color, Color.parseColor("#5685E4"));
        mColorCacheProgress = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_cache_progress_color, Color.parseColor("#335685E4"));
        mColorThumbInner = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_inner_color, Color.parseColor("#5685E4"));
        mColorThumbOutside = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_outside_color, Color.parseColor("#4D5685E4"));
        mColorThumbDragInner = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_drag_inner_color, Color.parseColor("#5685E4"));
        mColorThumbDragOutside = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_drag_outside_color, Color.parseColor("#995685E4"));
        mColorProgressColorStart = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_color_start, Color.parseColor("#6AC1FF"));
        mColorProgressColorEnd = typedArray.getColor(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_color_end, Color.parseColor("#338CFF"));

        mProgressTotal = typedArray.getInt(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_total, 100);
        mProgressCurrent = typedArray.getInt(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_current, 0);
        mDrawable = typedArray.getBoolean(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_drawable, true);

        mProgressHeight = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_height, dp2Px(2));
        mProgressThumbRadius = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_radius, dp2Px(5));
        mProgressInnerRadius = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_inner_radius, dp2Px(5));
        mProgressOutsideRadius = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_outside_radius, dp2Px(8));
        mProgressDragInnerRadius = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_drag_inner_radius, dp2Px(5));
        mProgressDragOutsideRadius = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_drag_outside_radius, dp2Px(8));
        mProgressCorner = typedArray.getDimension(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_corner, 0);

        mProgressThumbColorMode = typedArray.getInt(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_thumb_color_mode, 1);
        mProgressColorMode = typedArray.getInt(R.styleable.CloudSdkSeekBar_cloud_sdk_seek_bar_progress_color_mode, 1);

        // Returns the array to the framework pool, so it must not be read after this line.
        typedArray.recycle();
    }

    /**
     * Both paints are reused every frame; callers reset colour and shader before each segment
     * instead of allocating new paints.
     */
    private void initPaints() {
        mPaintProgress = new Paint();
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setDither(true);

        mPaintThumb = new Paint();
        mPaintThumb.setAntiAlias(true);
        mPaintThumb.setDither(true);
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Taking the larger of start and left padding lets either padding form in the layout
        // reserve space.
        int paddingStart = Math.max(getPaddingStart(), getPaddingLeft());
        int paddingEnd = Math.max(getPaddingEnd(), getPaddingRight());
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Largest of the four ring radii, so in double mode the thumb fits whether it is drawn at
        // normal or drag size.
        float thumbCircleRadiusSupport = Math.max(Math.max(mProgressInnerRadius, mProgressOutsideRadius), Math.max(mProgressDragInnerRadius, mProgressDragOutsideRadius));

        // Content height is the thumb diameter for the mode or the track height, whichever is
        // larger; single mode with a 5dp radius and a 2dp track gives 10dp. An unknown mode value
        // contributes 0, so only the track height counts.
        float contentHeight = Math.max(
                mProgressThumbColorMode == MODE_SINGLE_COLOR ? mProgressThumbRadius * 2 : (mProgressThumbColorMode == MODE_DOUBLE_COLOR ? thumbCircleRadiusSupport * 2 : 0) ,
                mProgressHeight);

        // Height is forced to EXACTLY padding plus content, whatever the parent asked for; only
        // the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (paddingTop + paddingBottom + contentHeight),MeasureSpec.EXACTLY));

        // With width 300, 10 px padding on each side and radius 15, the start limit is 25 and the
        // end limit 275, a travel of 250 px; an unknown mode leaves both limits unchanged.
        switch (mProgressThumbColorMode) {
            case MODE_SINGLE_COLOR:
                mThumbCenterStartX = paddingStart + mProgressThumbRadius;
                mThumbCenterEndX = getMeasuredWidth() - mProgressThumbRadius - paddingEnd;
                break;
            case MODE_DOUBLE_COLOR:
                mThumbCenterStartX = paddingStart + thumbCircleRadiusSupport;
                mThumbCenterEndX = getMeasuredWidth() - thumbCircleRadiusSupport - paddingEnd;
                break;
        }

        // Only the first measure moves the thumb to the start; later layouts keep its current x.
        if(mThumbCurrentCenterX == 0) mThumbCurrentCenterX = mThumbCenterStartX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track is drawn before the thumb so the thumb covers the end of the fill.
        switch (mProgressThumbColorMode) {
            case MODE_SINGLE_COLOR:
                drawProgressSingleColorMode(canvas);
                drawThumbSingleColorMode(canvas);
                break;
            case MODE_DOUBLE_COLOR:
                drawProgressDoubleColorMode(canvas);
                drawThumbDoubleColorMode(canvas);
                break;
        }
    }

    /**
     * 游标独立颜色模式绘制进度条方法
     * @param canvas
     */
    protected void drawProgressSingleColorMode(Canvas canvas) {
        //绘制背景区域
        mPaintProgress.setColor(mColorBackground);
        // The paint is shared with the fill step, which may have set a gradient last frame, and a
        // shader would override this colour.
        mPaintProgress.setShader(null);
        RectF rectBg = new RectF();
        // The track reaches one radius beyond each centre limit, so it spans from the thumb's edge
        // at the start to its edge at the end; height >> 1 is the integer half height.
        rectBg.left = (mThumbCenterStartX - mProgressThumbRadius);
        rectBg.top = ((getMeasuredHeight() >> 1) - mProgressHeight / 2);
        rectBg.right = (mThumbCenterEndX + mProgressThumbRadius);
        rectBg.bottom = ((getMeasuredHeight() >> 1) + mProgressHeight / 2);
        canvas.drawRoundRect(rectBg, mProgressCorner, mProgressCorner, mPaintProgress);

        //绘制加载缓存的区域
        mPaintProgress.setColor(mColorCacheProgress);
        mPaintProgress.setShader(null);
        RectF rectCache = new RectF();
        rectCache.left = (mThumbCenterStartX - mProgressThumbRadius);
        rectCache.top = ((getMeasuredHeight() >> 1) - mProgressHeight / 2);
        // The right edge is left plus full track width times cache over total; with limits 25 and
        // 275 and radius 15 the track runs 20 to 290, so cache 50 of 100 ends at 20 + 270 * 0.5 =
        // 155.
        rectCache.right = (mThumbCenterStartX - mProgressThumbRadius + (mThumbCenterEndX - mThumbCenterStartX + mProgressThumbRadius * 2) * mProgressCache / mProgressTotal);
        rectCache.bottom = ((getMeasuredHeight() >> 1) + mProgressHeight / 2);
        canvas.drawRoundRect(rectCache, mProgressCorner, mProgressCorner, mPaintProgress);
        //绘制当前播放器填充的区域
        mPaintProgress.setColor(mColorProgress);
        RectF rect = new RectF();
        rect.left = (mThumbCenterStartX - mProgressThumbRadius);
        rect.top = ((getMeasuredHeight() >> 1) - mProgressHeight / 2);
        // The fill ends at the thumb centre rather than at a stored progress, so it follows the
        // finger while dragging.
        rect.right = (mThumbCurrentCenterX);
        rect.bottom = ((getMeasuredHeight() >> 1) + mProgressHeight / 2);
        // The gradient spans only from the track's left edge to the thumb, so the full
        // start-to-end colour range is always shown whatever the progress.
        mPaintProgress.setShader(mProgressColorMode == MODE_PROGRESS_GRADIENT_COLOR ?
                new LinearGradient(rect.left, rect.top, rect.right, rect.top, mColorProgressColorStart, mColorProgressColorEnd, Shader.TileMode.MIRROR) :
                null);
        canvas.drawRoundRect(rect, mProgressCorner, mProgressCorner, mPaintProgress);
    }

    /**
     * 游标独立颜色模式绘制游标的方法
     * @param canvas
     */
    protected void drawThumbSingleColorMode(Canvas canvas) {
        //绘制游标
        mPaintThumb.setColor(mColorThumb);
        // The thumb is centred vertically on the track.
        canvas.drawCircle(mThumbCurrentCenterX, getMeasuredHeight()>> 1, mProgressThumbRadius, mPaintThumb);
    }

    /**
     * 外圈和内圈独立颜色模式绘制进度条方法
     * @param canvas
     */
    protected void drawProgressDoubleColorMode(Canvas canvas) {
        //绘制背景区域
        mPaintProgress.setColor(mColorBackground);
        mPaintProgress.setShader(null);
        // The smallest of the four radii insets the track ends, so they stay under the thumb in
        // both the normal and the drag state.
        float thumbRadius = Math.min(Math.min(mProgressInnerRadius, mProgressOutsideRadius), Math.min(mProgressDragInnerRadius, mProgressDragOutsideRadius));
        RectF rectBg = new RectF();
        rectBg.left = (mThumbCenterStartX - thumbRadius);
        rectBg.top = ((getMeasuredHeight() >> 1) - mProgressHeight / 2);
        rectBg.right = (mThumbCenterEndX + thumbRadius);
        rectBg.bottom = ((getMeasuredHeight() >> 1) + mProgressHeight / 2);
        canvas.drawRoundRect(rectBg, mProgressCorner, mProgressCorner, mPaintProgress);

        //绘制加载缓存的区域
        mPaintProgress.setColor(mColorCacheProgress);
        mPaintProgress.setShader(null);
        RectF rectCache = new RectF();
        rectCache.left = (mThumbCenterStartX - thumbRadius);
        rectCache.top = ((getMeasuredHeight() >> 1) - mProgressHeight / 2);
        // Same cache proportion as single mode, measured on the track inset by the smallest
        // radius.
        rectCache.right = (mThumbCenterStartX - thumbRadius + (mThumbCenterEndX - mThumbCenterStartX + thumbRadius * 2) * mProgressCache / mProgressTotal);
        rectCache.bottom = ((getMeasuredHeight() >> 1) + mProgressHeight / 2);
        canvas.drawRoundRect(rectCache, mProgressCorner, mProgressCorner, mPaintProgress);

        //绘制当前播放器填充的区域
        mPaintProgress.setColor(mColorProgress);
        RectF rect = new RectF();
        rect.left = (mThumbCenterStartX - thumbRadius);
        rect.top = ((getMeasuredHeight() >> 1) - mProgressHeight / 2);
        rect.right = (mThumbCurrentCenterX);
        rect.bottom = ((getMeasuredHeight() >> 1) + mProgressHeight / 2);
        mPaintProgress.setShader(mProgressColorMode == MODE_PROGRESS_GRADIENT_COLOR ?
                new LinearGradient(rect.left, rect.top, rect.right, rect.top, mColorProgressColorStart, mColorProgressColorEnd, Shader.TileMode.MIRROR) :
                null);
        canvas.drawRoundRect(rect, mProgressCorner, mProgressCorner, mPaintProgress);
    }


    /**
     * 外圈和内圈独立颜色模式绘制游标方法
     * @param canvas
     */
    protected void drawThumbDoubleColorMode(Canvas canvas) {
        //绘制游标
        if(mIsTouchThumb) {
            mPaintThumb.setColor(mColorThumbDragOutside);
            canvas.drawCircle(mThumbCurrentCenterX, getMeasuredHeight()>> 1, Math.max(mProgressDragOutsideRadius, mProgressDragInnerRadius), mPaintThumb);
            mPaintThumb.setColor(mColorThumbDragInner);
            canvas.drawCircle(mThumbCurrentCenterX, getMeasuredHeight()>> 1, Math.min(mProgressDragOutsideRadius, mProgressDragInnerRadius), mPaintThumb);
        } else {
            mPaintThumb.setColor(mColorThumbOutside);
            canvas.drawCircle(mThumbCurrentCenterX, getMeasuredHeight()>> 1, Math.max(mProgressOutsideRadius, mProgressInnerRadius), mPaintThumb);
            mPaintThumb.setColor(mColorThumbInner);
            canvas.drawCircle(mThumbCurrentCenterX, getMeasuredHeight()>> 1, Math.min(mProgressOutsideRadius, mProgressInnerRadius), mPaintThumb);
        }
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the drawable attribute off, every event is consumed but changes nothing.
        if(!mDrawable) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                float touchDownX = event.getX();
                // Only x is tested; a press outside the band still reports onClickDown, but later
                // moves in that gesture are ignored.
                mIsTouchThumb = touchDownX < mThumbCurrentCenterX + mProgressThumbRadius + THUMB_OFFSET_X && touchDownX > mThumbCurrentCenterX - mProgressThumbRadius - THUMB_OFFSET_X;
                postInvalidate();
                if (mOnThumbDragListener != null) {
                    // Progress is total * (x - start) / (end - start); with total 100, limits 25
                    // and 275 and the thumb at 150 it reports 50.
                    mOnThumbDragListener.onClickDown(mThumbCurrentCenterX, getMeasuredHeight()>> 1, (long) (mProgressTotal * (mThumbCurrentCenterX - mThumbCenterStartX) / (mThumbCenterEndX - mThumbCenterStartX)));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(mIsTouchThumb && mThumbDragAble) {
                    float touchMoveX = event.getX();
                    // Clamps the finger to the limits; a touch at x=10 puts the thumb at 25, and
                    // one at x=400 puts it at 275.
                    mThumbCurrentCenterX = touchMoveX < mThumbCenterStartX ? mThumbCenterStartX : Math.min(touchMoveX, mThumbCenterEndX);
                    postInvalidate();
                    if (mOnThumbDragListener != null) {
                        mOnThumbDragListener.onClickMove(mThumbCurrentCenterX, getMeasuredHeight()>> 1, (long) (mProgressTotal * (mThumbCurrentCenterX - mThumbCenterStartX) / (mThumbCenterEndX - mThumbCenterStartX)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag the same way as lifting the finger.
                mIsTouchThumb = false;
                postInvalidate();
                if (mOnThumbDragListener != null) {
                    // The touch handler never changes mProgressCurrent; a caller that wants to
                    // keep the final value passes the reported progress back through
                    // setProgressCurrent.
                    mOnThumbDragListener.onClickUp(mThumbCurrentCenterX, getMeasuredHeight()>> 1, (long) (mProgressTotal * (mThumbCurrentCenterX - mThumbCenterStartX) / (mThumbCenterEndX - mThumbCenterStartX)));
                }
                break;
        }
        return true;
    }

    /**
     * Converts dp to pixels, truncating toward zero; 2dp at density 2.75 is 5.5, which becomes 5.
     */
    protected int dp2Px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getContext().getResources().getDisplayMetrics());
    }

    protected int sp2Px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest dp; 11 px at density 2.0 gives 6.
     */
    protected int px2dip(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    protected int px2sp(float pxValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    public void setProgressCurrent(long progressCurrent) {
        // Progress is clamped to 0..total; the thumb moves only when no drag is in progress, so
        // outside updates do not pull it away from the finger.
        this.mProgressCurrent = progressCurrent >= 0 ? Math.min(progressCurrent, mProgressTotal) : 0;
        // With limits 25 and 275, total 100 and current 40, the thumb centre becomes 25 + 250 * 40
        // / 100 = 125.
        if(!mIsTouchThumb) mThumbCurrentCenterX = mThumbCenterStartX + (mThumbCenterEndX - mThumbCenterStartX) * mProgressCurrent / mProgressTotal;
        postInvalidate();
    }

    public void setCacheProgress(long mProgressCache) {
        // Clamped to the same 0..total range as the current progress before the redraw.
        this.mProgressCache = mProgressCache >= 0 ? Math.min(mProgressCache, mProgressTotal) : 0;
        postInvalidate();
    }

    public void setProgressTotal(long mProgressTotal) {
        // Only stores the value, with no thumb move or redraw; the next setProgressCurrent,
        // setCacheProgress or drag uses the new total.
        this.mProgressTotal = mProgressTotal;
    }

    public long getProgressTotal() {
        return mProgressTotal;
    }

    public long getProgressCurrent() {
        return mProgressCurrent;
    }

    public long getProgressCache() {
        return mProgressCache;
    }

    public void setOnThumbDragListener(OnThumbDragListener onThumbDragListener) {
        this.mOnThumbDragListener = onThumbDragListener;
    }

    public void setThumbDragAble(boolean thumbDragAble) {
        this.mThumbDragAble = thumbDragAble;
    }

    /**
     * Each callback gets the thumb centre x, the vertical centre y and the progress derived from x
     * in units of the total.
     */
    public interface OnThumbDragListener {
        void onClickDown(float x, float y, long progress);
        void onClickMove(float x, float y, long progress);
        void onClickUp(float x, float y, long progress);
    }
}
