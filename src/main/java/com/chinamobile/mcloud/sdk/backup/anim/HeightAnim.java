/*
 * Animates a view's height by writing each integer that the ValueAnimator produces into the view's
 * layout params, then passes the same value to an optional listener. The range is fixed in the
 * constructor; start sets the duration and runs the animation, and cancel stops it.
 */
package com.chinamobile.mcloud.sdk.backup.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnim
{
	ValueAnimator animator = null;

	HeightAnimListener listener;

	/**
	 * 构造动画，设置高度范围
	 */
	public HeightAnim(final View view, int minHeight, int maxHeight)
	{
		animator = ValueAnimator.ofInt(minHeight, maxHeight);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			public void onAnimationUpdate(ValueAnimator animator)
			{
				// 获取当前动画的值→高度值
				int h = (Integer)animator.getAnimatedValue();
				// The params are written back with setLayoutParams, because changing the height
				// field alone does not request a new layout.
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = h;

				// 更新View的高度
				view.setLayoutParams(params);
				view.invalidate();

				// The listener is read on every frame, so one set after start still gets the later
				// updates.
				if (listener != null)
				{
					listener.onUpdate(h);
				}
			}
		});
	}

	/**
	 * 开始动画 根据时间来设置速度
	 * 
	 * @param time
	 */
	public void start(int time)
	{
		animator.setDuration(time).start();
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setHeightAnimListener(HeightAnimListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 取消动画
	 */
	public void cancel()
	{
		animator.cancel();
	}

	/**
	 * 自定义监听器，监听动画更新时的高度参数
	 */
	public interface HeightAnimListener
	{
		public void onUpdate(int value);
	}

}
