/*
 * Plays short 250 ms alpha fades on a view, using one static animation field that each call
 * replaces.
 */
package com.chinamobile.mcloud.sdk.backup.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class PressAlphaAnimation
{
	private static AlphaAnimation mAlphaAnimation = null;

	/**
	 * Fades from startAlpha to endAlpha and back once, using REVERSE with one repeat, so the view
	 * ends at its starting alpha.
	 */
	public static void StartAlphaAnimation(View view, float startAlpha,
			float endAlpha)
	{
		mAlphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		mAlphaAnimation.setDuration(250);
		mAlphaAnimation.setFillBefore(true);
		mAlphaAnimation.setRepeatMode(Animation.REVERSE);
		mAlphaAnimation.setRepeatCount(1);
		view.startAnimation(mAlphaAnimation);
	}

	/**
	 * Repeats the fade with no end (INFINITE count) until the view's animation is cleared or
	 * replaced.
	 */
	public static void EndAlphaAnimation(View view, float startAlpha,
			float endAlpha)
	{
		mAlphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		mAlphaAnimation.setDuration(250);
		mAlphaAnimation.setFillAfter(true);
		mAlphaAnimation.setFillBefore(true);
		mAlphaAnimation.setRepeatMode(0);
		mAlphaAnimation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(mAlphaAnimation);
	}

	
}
