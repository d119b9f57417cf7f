// Stand-in for the SlidingMenu library's SlidingMenu: a content panel and left/right menu panels, one shown at a time.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout content;
	private final FrameLayout behind;
	private final FrameLayout secondary;

	private int mode;
	private int touchModeAbove;
	private int touchModeBehind;
	private int shadowWidthRes;
	private int behindOffsetRes;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		content = addPanel(context);
		behind = addPanel(context);
		secondary = addPanel(context);
		showContent();
	}

	private FrameLayout addPanel(Context context) {
		FrameLayout panel = new FrameLayout(context);
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return panel;
	}

	private static void inflateInto(FrameLayout panel, int layoutRes) {
		panel.removeAllViews();
		LayoutInflater.from(panel.getContext()).inflate(layoutRes, panel, true);
	}

	private void show(FrameLayout panel) {
		content.setVisibility(panel == content ? View.VISIBLE : View.GONE);
		behind.setVisibility(panel == behind ? View.VISIBLE : View.GONE);
		secondary.setVisibility(panel == secondary ? View.VISIBLE : View.GONE);
	}

	/** For SlidingFragmentActivity: inflates the layout into the content panel. */
	public void setContent(int layoutRes) {
		inflateInto(content, layoutRes);
	}

	/** For SlidingFragmentActivity: inflates the layout into the left panel. */
	public void setMenu(int layoutRes) {
		inflateInto(behind, layoutRes);
	}

	public void setSecondaryMenu(int layoutRes) {
		inflateInto(secondary, layoutRes);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setTouchModeBehind(int touchMode) {
		this.touchModeBehind = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		this.shadowWidthRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		this.behindOffsetRes = resId;
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	public void showMenu(boolean animate) {
		show(behind);
	}

	public void showSecondaryMenu(boolean animate) {
		show(secondary);
	}

	public void showContent() {
		show(content);
	}
}
