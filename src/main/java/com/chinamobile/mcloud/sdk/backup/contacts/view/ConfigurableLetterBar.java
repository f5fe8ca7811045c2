/*
 * Draws a vertical column of index strings, each centred in an equal slot, and turns a finger
 * position into the string under it. setWords supplies the entries. draw stores the slot height
 * and the leftover padding in fields, and onTouchEvent reads those same fields to map a y
 * coordinate to an index, so touches resolve only after at least one draw. Presses and moves
 * report the entry through onTouchLeterMove and highlight it. Lifting the finger reports
 * onTouchLeterEnd and clears the highlight.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ConfigurableLetterBar extends View {
    private ArrayList<String> words;
    /**
     * The height is always split into this many slots, however many entries setWords supplied.
     */
    private int MAX_WORDS_LENGTH = 27;
    private int top;
    /**
     * An entry equal to this character is drawn as "#", but touches still report the entry itself.
     */
    char HASH_KEY = '[';
    private Paint paint = new Paint();
    private TouchView.OnTouchLeterChangeListener onTouchLeterChangeListener;
    /**
     * Index of the highlighted entry, or -1 when none is highlighted.
     */
    private int touch = -1;
    private Context mContext;

    public ConfigurableLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;


    }

    public void setOnTouchLeterChangeListener(TouchView.OnTouchLeterChangeListener onTouchLeterChangeListener) {
        this.onTouchLeterChangeListener = onTouchLeterChangeListener;
    }

    public void setWords(ArrayList<String> words) {
        this.words = words;
    }

    /**
     * 触摸改变颜色
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#00000000"));
        int height = getMeasuredHeight();// 获取TouchView的高度
        int width = getWidth();// 获取TouchView的宽度
        // 每一个字母占用的高度 = View的总高度 / 字母表的数量，余数平分为上下padding
        top = height % MAX_WORDS_LENGTH;// 留出上下显示padding
        singleHeight = height / MAX_WORDS_LENGTH;
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                //绘画文字的画笔
                paint.setTypeface(Typeface.DEFAULT_BOLD);// 粗体字
                paint.setAntiAlias(true);// 抗锯齿

                //设置画笔字体大小(12sp转换为像素)
                int txtSize = (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                paint.setTextSize(txtSize);
                // 手指按下高亮(按下对比效果)
                if (i == touch) {
                    paint.setColor(Color.parseColor("#1F73E9"));
                    //字体是否用加粗显示（设置对比效果）
                    paint.setFakeBoldText(true);
                } else {// 通常文字颜色（非触摸时）
                    paint.setColor(Color.parseColor("#1F73E9"));
                }
                // x坐标等于中间-字符串宽度的一半.
                int position_y = singleHeight * i + singleHeight + top / 2;
                if (!words.get(i).equals(HASH_KEY + "")) {
                    int position_x = width / 2 - (int) paint.measureText(words.get(i)) / 2;
                    canvas.drawText(words.get(i), position_x, position_y, paint);
                } else {
                    int position_x = width / 2 - (int) paint.measureText("#") / 2;
                    canvas.drawText("#", position_x, position_y, paint);
                }
                paint.reset();// 重置画笔
            }

        }
        super.draw(canvas);
    }

    // 每一个字母占用的高度
    int singleHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();// 获取事件类型
        final float y = event.getY();// 获取触摸TouchView的位置距离TouchView顶部的y轴坐标
        // 根据手指触摸的位置计算出触摸在字母表中第几个字母上
        double f = y - top / 2.0;
        int c = (int) (f / singleHeight);
        switch (action) {
            case MotionEvent.ACTION_UP:// 用户离开TouchView
                // The end is reported only when the finger lifts over an entry, but the highlight
                // is cleared either way.
                if ((int) f >= 0 && c < words.size()) {
                    onTouchLeterChangeListener.onTouchLeterEnd(words.get(c));
                }
                touch = -1;// 记录用户手指触摸的为题-1
                invalidate();// 重绘TouchView
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if ((int) f < 0) {
                    break;
                }
                if (c < words.size()) {
                    onTouchLeterChangeListener.onTouchLeterMove(words.get(c));
                    touch = c;// 记录用户手指触摸的位置
                    invalidate();// 重绘TouchView
                }
                break;
            // Other actions, such as cancel, clear the highlight without requesting a redraw.
            default:
                touch = -1;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
