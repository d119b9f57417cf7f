/*
 * Slides a view from one offset to another with a 200 ms translate animation, logging the four
 * coordinates first.
 */
package com.solmetra.android.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class MoveBg {
	private static final String TAG = "MoveBg";

	/**
	 * 动画效果
	 * 
	 */
	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		LogUtil.d(TAG, String.format("startX:%s, toX:%s, startY:%s, toY:%s", startX, toX, startY, toY));
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200L);
		// Keeps the view drawn at its end offset once the animation finishes; without it the view
		// snaps back to its start.
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
