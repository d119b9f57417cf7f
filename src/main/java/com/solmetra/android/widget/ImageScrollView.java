package com.solmetra.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages through its children side by side, one screen each: by swipe, or on its own every few
 * milliseconds once started. Each new screen is reported to the callback; a tap goes to the click
 * listener.
 */
public class ImageScrollView extends ViewGroup {

	/** Told the index of each screen scrolled to. */
	public interface ScrollToScreenCallback {
		void callback(int currentIndex);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private int currentScreen;
	private ScrollToScreenCallback scrollToScreenCallback;
	private OnClickListener clickListener;
	private Runnable pager;
	private float downX;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	/** New content starts again at its first screen. */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		currentScreen = 0;
	}

	private void snapToScreen(int index) {
		currentScreen = index;
		scrollTo(index * getWidth(), 0);
		if (scrollToScreenCallback != null) {
			scrollToScreenCallback.callback(index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (dx < -touchSlop && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else if (dx > touchSlop && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (Math.abs(dx) <= touchSlop && clickListener != null) {
				clickListener.onClick(this);
			}
		}
		return true;
	}

	/** Moves to the next screen every time ms, back to the first after the last. */
	public void start(final int time) {
		stop();
		pager = new Runnable() {
			@Override
			public void run() {
				if (getChildCount() > 0) {
					snapToScreen((currentScreen + 1) % getChildCount());
				}
				handler.postDelayed(this, time);
			}
		};
		handler.postDelayed(pager, time);
	}

	public void stop() {
		handler.removeCallbacks(pager);
	}

	public int getCurrentScreenIndex() {
		return currentScreen;
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback scrollToScreenCallback) {
		this.scrollToScreenCallback = scrollToScreenCallback;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
