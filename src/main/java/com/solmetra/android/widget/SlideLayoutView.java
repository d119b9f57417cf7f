package com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * A list row that slides open to the left to show the button behind it. The first child fills the
 * row; the second sits past its right edge. A swipe left opens the row (status 2), a swipe right
 * or a tap closes it, and a tap on a closed row clicks it as a list item.
 */
public class SlideLayoutView extends LinearLayout {
	public static final int SLIDE_STATUS_ON = 2;

	/** Told when a row has slid open or shut. */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private final int touchSlop;
	private OnSlideListener onSlideListener;
	private float downX;

	public SlideLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = i == 0 ? width : child.getLayoutParams().width;
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (dx < -touchSlop) {
				open();
			} else if (dx > touchSlop || getScrollX() != 0) {
				shrink();
			} else {
				clickAsItem();
			}
		}
		return true;
	}

	private void open() {
		if (getChildCount() > 1) {
			scrollTo(getChildAt(1).getMeasuredWidth(), 0);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_ON);
			}
		}
	}

	/** Closes the row. */
	public void shrink() {
		scrollTo(0, 0);
	}

	private void clickAsItem() {
		ViewParent parent = getParent();
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
