package com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header as its first row, so item positions run one ahead of the
 * data, and a "加载更多" footer. Pulling down from the top by more than PULL_DISTANCE dp asks the
 * listener to refresh; a tap on the footer asks it to load more.
 */
public class SinPullToRefreshListView extends ListView {
	private static final int PULL_DISTANCE = 60;

	/** Told when the list is pulled to refresh and when its footer asks for more. */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView headerText;
	private final TextView footerText;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public SinPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerText = addRow(context, true);
		footerText = addRow(context, false);
		footerText.setText("加载更多");
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && onRefreshListener != null) {
					onRefreshListener.onLoadMore();
				}
			}
		});
	}

	/** A row whose text is hidden until needed; a hidden row takes no height. */
	private TextView addRow(Context context, boolean header) {
		LinearLayout row = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
		text.setVisibility(GONE);
		row.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (header) {
			addHeaderView(row, null, false);
		} else {
			addFooterView(row, null, false);
		}
		return text;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// At the top: nothing above the first row but the hidden header, which a layout may leave out.
			boolean top = getFirstVisiblePosition() <= getHeaderViewsCount()
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
			downY = top ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float pulled = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
			if (downY >= 0 && pulled > PULL_DISTANCE && !refreshing && onRefreshListener != null) {
				refreshing = true;
				headerText.setText("正在刷新...");
				headerText.setVisibility(VISIBLE);
				onRefreshListener.onRefresh();
			}
			downY = -1;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Hides the refresh header once the reload has arrived. */
	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(GONE);
	}

	/** Shows the footer as loading; taps on it are ignored until setLoadingGone. */
	public void setLoading() {
		loading = true;
		footerText.setText("加载中...");
		footerText.setVisibility(VISIBLE);
	}

	/** Ends the loading state of the footer, leaving it shown or hidden as it was. */
	public void setLoadingGone() {
		loading = false;
		footerText.setText("加载更多");
	}

	/** Shows the footer ready for a tap, or hides it; either way its loading state ends. */
	public void setShowFooter(boolean show) {
		setLoadingGone();
		footerText.setVisibility(show ? VISIBLE : GONE);
	}
}
