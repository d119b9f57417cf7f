package com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * The state shown over a list: loading, an error message or "暂无数据"; hidden once there is data.
 */
public class SinLoadingView extends LinearLayout {
	private static final int ERROR = 1;
	private final ProgressBar progressBar;
	private final TextView message;

	public SinLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		message = new TextView(context);
		addView(progressBar);
		addView(message);
		setVisibility(GONE);
	}

	/** Shows the loading state. */
	public void show(int type) {
		progressBar.setVisibility(VISIBLE);
		message.setText("正在加载...");
		setVisibility(VISIBLE);
	}

	/** Code 1 shows msg as an error; any other code hides the view. */
	public void onPost(int code, String msg) {
		if (code == ERROR) {
			showMessage(msg);
		} else {
			setVisibility(GONE);
		}
	}

	/** With no data, shows "暂无数据" instead of the list; else shows the list. */
	public void onPost(List<?> data, SinPullToRefreshListView listView) {
		boolean empty = data == null || data.isEmpty();
		listView.setVisibility(empty ? GONE : VISIBLE);
		if (empty) {
			showMessage("暂无数据");
		} else {
			setVisibility(GONE);
		}
	}

	private void showMessage(String msg) {
		progressBar.setVisibility(GONE);
		message.setText(msg);
		setVisibility(VISIBLE);
	}
}
