/*
 * An ImageView that draws its drawable through an image matrix; the user drags it with one finger
 * and pinch-zooms it with two, and a short tap counts as a click. The constructor and each image
 * setter call moveToCenter, which resets the matrix to fit the drawable inside the screen size
 * read in the constructor. onTouch copies the current image matrix when a finger goes down and
 * tracks the mode NONE, DRAG or ZOOM across events. It rebuilds mMatrix from mSavedMatrix plus the
 * movement since the gesture began, and applies the result after each event. mTouchEnable turns
 * all gesture handling off.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CloudSdkZoomImageView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * mMatrix is the working matrix applied after each touch event; mSavedMatrix is its snapshot
     * at finger down or second-finger down, so each move is measured from there instead of adding
     * up step by step.
     */
    private Matrix mMatrix = new Matrix();
    private Matrix mSavedMatrix = new Matrix();
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private PointF mStartPoint = new PointF();
    private PointF mMidPoint = new PointF();
    /**
     * Finger distance when the second finger went down; the zoom factor is the current distance
     * divided by this.
     */
    private float mOriDis = 1f;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private long mClickTimeMillis = 0L;
    public boolean mTouchEnable = true;

    /**
     * Display size in pixels, read once in the constructor; both stay 0 when the view's context
     * does not wrap an Activity.
     */
    public float mScreenW;
    public float mScreenH;

    public CloudSdkZoomImageView(Context context) {
        this(context, null);
    }

    public CloudSdkZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudSdkZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the Activity's default display size, not the view's own size.
        Activity activity = getActivityFromView(this);
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            mScreenW = displayMetrics.widthPixels;
            mScreenH = displayMetrics.heightPixels;
        }
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.setOnTouchListener(this);
        // Recenters any drawable already set from XML, now that the screen size is known.
        moveToCenter();
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it finds an Activity; returns
     * null if the chain ends at a context that is not a ContextWrapper.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();

        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * Each image setter recenters the image and discards any zoom or pan the user made.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        moveToCenter();
    }

    @Override
    public void setImageResource(int resid) {
        super.setImageResource(resid);
        moveToCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        moveToCenter();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        moveToCenter();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event to other handlers and leaves the matrix unchanged.
        if(!mTouchEnable){
            return false;
        }
        // ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger is involved.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the matrix currently shown, so a new drag continues from where the
                // last gesture ended.
                mMatrix.set(getImageMatrix());
                mSavedMatrix.set(mMatrix);
                mStartPoint.set(motionEvent.getX(), motionEvent.getY());
                mClickTimeMillis = System.currentTimeMillis();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    mMatrix.set(mSavedMatrix);
                    // The offset is the total since finger down, applied to the snapshot; for
                    // example, down at (100,100) and now at (130,90) shifts the image by (30,-10).
                    mMatrix.postTranslate(motionEvent.getX() - mStartPoint.x, motionEvent.getY() - mStartPoint.y);
                } else if (mode == ZOOM) {
                    float endD = distance(motionEvent);
                    // Distances of 10 px or less are ignored; for example, a start distance of 200
                    // and a current distance of 300 give a zoom of 1.5 about the midpoint.
                    if (endD > 10f) {
                        mMatrix.set(mSavedMatrix);
                        float zoom = endD / mOriDis;
                        mMatrix.postScale(zoom, zoom, mMidPoint.x, mMidPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The mode changes to ZOOM only when the fingers are more than 10 px apart;
                // otherwise the current mode stays.
                mOriDis = distance(motionEvent);
                if (mOriDis > 10f) {
                    mSavedMatrix.set(mMatrix);
                    mMidPoint = middle(motionEvent);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 短按视为点击
                if (System.currentTimeMillis() - mClickTimeMillis < 300) {
                    // Fires when the finger lifts within 300 ms of going down, however far it
                    // moved, then falls through to reset the mode.
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the finger still down does not drag again
                // until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Applied after every handled event, including down and up, which leave the matrix as it
        // was.
        this.setImageMatrix(mMatrix);
        return true;
    }

    /**
     * Reads pointer indexes 0 and 1, so the event must carry two pointers; for example, (0,0) and
     * (30,40) give 50. The string round trip turns the double into a float.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        String s = String.valueOf(Math.sqrt(x * x + y * y));
        return Float.parseFloat(s);
    }

    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * Moves the drawable's center to the screen center, then scales it about that point by the
     * smaller ratio. For example, on a 1080x1920 screen a 540x480 bitmap gives ratios 2 and 4, so
     * scale 2 and a shift of (270,720).
     */
    private void moveToCenter() {
        Drawable d = this.getDrawable();
        if (d == null) {
            return;
        }
        Rect r = d.getBounds();
        int bitmapWidth = r.right - r.left;
        int bitmapHeight = r.bottom - r.top;
        float scaleWidth = mScreenW / bitmapWidth;
        float scaleHeight = mScreenH / bitmapHeight;
        float scale = Math.min(scaleWidth, scaleHeight);
        // A fresh matrix drops any earlier zoom and pan.
        mMatrix = new Matrix();
        float px = mScreenW / 2 - (bitmapWidth >> 1);
        float py = mScreenH / 2 - (bitmapHeight >> 1);
        mMatrix.postTranslate(px, py);
        mMatrix.postScale(scale, scale, mScreenW / 2, mScreenH / 2);
        this.setImageMatrix(mMatrix);
        this.onFinishTemporaryDetach();
    }

    /**
     * When false, onTouch returns false at once and the matrix stays as it is.
     */
    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }
}
