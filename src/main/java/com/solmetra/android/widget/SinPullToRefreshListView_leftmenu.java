package com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The channel list of the customization screen: the same list, header row included.
 */
public class SinPullToRefreshListView_leftmenu extends SinPullToRefreshListView {

	public SinPullToRefreshListView_leftmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
