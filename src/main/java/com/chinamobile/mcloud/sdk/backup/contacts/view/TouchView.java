/*
 * Draws a vertical strip of 27 index labels, A to Z and #, and turns finger positions on it into
 * label callbacks. draw splits the measured height into equal slots and stores the slot height and
 * the leftover margin in fields. onTouchEvent reuses those last-drawn values to map a y coordinate
 * back to a slot, so hit-testing follows the most recent layout. Down and move highlight the
 * touched label and report it, while up reports the final label and clears the highlight.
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

public class TouchView  extends View {

	// 触摸事件
	private OnTouchLeterChangeListener onTouchLeterChangeListener;
	// 索引字母
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private Paint paint = new Paint();

	/**
	 * Index of the highlighted label, or -1 for none; draw paints only that label in the accent
	 * color.
	 */
	private int touch = -1;
	
	private int top;

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	int singleHeight ;
	// 重写这个事件
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#00000000")); // 设置背景颜色
		int height = getMeasuredHeight();// 获取对应高度

		int width = getWidth(); // 获取对应宽度
		// 获取每一个字母的高度
		top = height%letters.length;
		singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
			paint.setAntiAlias(true); // 设置画笔的锯齿效果
			paint.setTextSize((int)(singleHeight*0.8)); // 设置字体大小
			if (i == touch) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true); // 设置是否为粗体文字
			}else{
				paint.setColor(Color.parseColor("#c8c8c8"));
			}
			// 绘制文字
			int xPos = width / 2 - (int) paint.measureText(letters[i]) / 2;
			int yPos = singleHeight * i + singleHeight + top/2;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset so the accent color and fake bold of the highlighted label don't carry into
			// the next label.
			paint.reset();// 重置画笔
		}
		super.draw(canvas);
	}

	// 触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		double y = event.getY();// 点击y坐标
		// Inverse of the yPos layout: with top 10 and singleHeight 20, y 47 gives (47-5)/20 = 2,
		// which is label C.
		int index = (int) ((y - top / 2.0) / singleHeight);
		switch (action) {
		case MotionEvent.ACTION_UP:
		    if ((int) (y - top / 2.0) >= 0 && index < letters.length) {
		        onTouchLeterChangeListener.onTouchLeterEnd(letters[index]);
		    }
			touch = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
            if ((int) (y - top / 2.0) >= 0 && index < letters.length) {
                onTouchLeterChangeListener.onTouchLeterStart(letters[index]);
                touch = index;
                invalidate();
            }
			break;
		case MotionEvent.ACTION_MOVE:

            if ((int) (y - top / 2.0) >= 0 && index < letters.length) {
                onTouchLeterChangeListener.onTouchLeterMove(letters[index]);
                touch = index;
                invalidate();
            }
			break;
		// Other actions, such as cancel, drop the highlight without requesting a redraw.
		default:
			touch = -1;
			break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the following move and up events
		// coming to this view.
		return true;
	}

	// 设置字母触摸监听
	public void setOnTouchLeterChangeListener(
			OnTouchLeterChangeListener onTouchLeterChangeListener) {
		this.onTouchLeterChangeListener = onTouchLeterChangeListener;
	}

	// 设置监听接口
	public interface OnTouchLeterChangeListener {

		public void onTouchLeterMove(String s);

		public void onTouchLeterEnd(String s);

		public void onTouchLeterStart(String s);
	}
}
