/*
 * Draws a circular progress indicator: a full thin ring as the track and a thicker arc over it
 * whose start and sweep angles come from setParams. Stroke widths are converted from dp once in
 * init, and the arc rectangles are built from the view size on the first draw.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class NewBackProgressView2 extends View
{
    private Paint paint;
    private Paint paintOut;
    private RectF rt;
    private RectF rtOut;
    private int mRingRadius;
    private int mRingRadiusOut;
    private float cx;
    private float cy;
    private Context context;

    public NewBackProgressView2(Context context)
    {
        super(context);
        init(context);
    }

    public NewBackProgressView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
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
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The rectangles are built only once, so later size changes, or a setRingRadius call after
        // the first draw, do not move them.
        if (rt == null) 
        {
            rt = new RectF(mRingRadiusOut, mRingRadiusOut, getWidth() - mRingRadiusOut, getHeight() - mRingRadiusOut);
            rtOut = new RectF(mRingRadius, mRingRadius, getWidth() - mRingRadius, getHeight() - mRingRadius);
        }
        paint.setARGB(255,235,241,250);
        // Starting at -90 degrees, which is the top, and sweeping 360 degrees draws the whole
        // track.
        canvas.drawArc(rt, -90, 360, false, paint);
        paintOut.setARGB(255,0,96,230);
        // cx is the start angle and cy is the sweep angle, both in degrees clockwise from three
        // o'clock. For example, setParams(-90, 180) draws the right half, from top to bottom.
        canvas.drawArc(rtOut, cx, cy, false, paintOut);
    }

    /**
     * This does not redraw by itself; the new arc appears on the next draw, so callers should
     * invalidate.
     */
    public void setParams(float cx, float cy)
    {
        this.cx = cx;
        this.cy = cy;
    }
    
    /**
     * Changes only the track's stroke width; the arc's thicker stroke stays as set in init.
     */
    public void setRingRadius(int radius)
    {
        this.mRingRadius = radius;
        paint.setStrokeWidth(mRingRadius);
    }
}
