package com.solmetra.android.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sun0769.com.R;

/**
 * A popup that shows a message and a "确定" button (btn_yes) handled by the given listener; a tap
 * outside closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String message) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.select_pic_popup, null);
		((TextView) view.findViewById(R.id.tv_message)).setText(message);
		view.findViewById(R.id.btn_yes).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
