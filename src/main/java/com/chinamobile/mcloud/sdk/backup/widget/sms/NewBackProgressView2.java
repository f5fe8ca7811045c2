/*
 * Draws a circular progress ring: a full thin background circle plus a thicker arc whose start
 * angle and sweep come from setParams. Stroke widths are converted from dp once in init. The two
 * drawing rectangles are built on the first onDraw from the view size and reused afterwards, so
 * later size changes or setRingRadius calls do not move them.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class NewBackProgressView2 extends View {

    private RectF rt;
    private RectF rtOut;
    private int mRingRadius;
    private Paint paint;
    private Paint paintOut;
    private int mRingRadiusOut;
    private float cx;
    private float cy;
    private Context context;

    public NewBackProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewBackProgressView2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        mRingRadius = SystemUtil.dip2px(context, 5);
        paint.setStrokeWidth(mRingRadius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);

        paintOut = new Paint();

        paintOut.setStyle(Paint.Style.STROKE);
        mRingRadiusOut = SystemUtil.dip2px(context, 13);
        paintOut.setStrokeWidth(mRingRadiusOut);
        paintOut.setStrokeCap(Paint.Cap.BUTT);
        paintOut.setStrokeJoin(Paint.Join.MITER);
        paintOut.setAntiAlias(true);
        paintOut.setDither(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rt == null) {
            // rt is inset by the outer stroke width but stroked with the thin paint, and rtOut the
            // reverse, so the two rings sit at different radii.
            rt = new RectF(mRingRadiusOut, mRingRadiusOut, getWidth() - mRingRadiusOut, getHeight() - mRingRadiusOut);
            rtOut = new RectF(mRingRadius, mRingRadius, getWidth() - mRingRadius, getHeight() - mRingRadius);
        }
        /**
         * 绘制背景圆环
         */
        paint.setARGB(0xff, 0xeb, 0xf1, 0xfa);
        canvas.drawArc(rt, -90, 360, false, paint);

        paintOut.setARGB(0xff, 0x00, 0x60, 0xe6);

        // cx is the start angle and cy the sweep, both in degrees; for example, (-90, 180) paints
        // the right half clockwise from the top.
        canvas.drawArc(rtOut, cx, cy, false, paintOut);

    }

    /**
     * Only stores the angles; nothing here requests a redraw, so callers must invalidate the view
     * themselves.
     */
    public void setParams(float cx, float cy) {
        this.cx = cx;
        this.cy = cy;
    }


    public void setRingRadius(int radius) {
        mRingRadius = radius;
        paint.setStrokeWidth(mRingRadius);
    }
}
