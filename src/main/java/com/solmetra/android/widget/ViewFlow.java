package com.solmetra.android.widget;

public class ViewFlow {

	/** Told when a ViewFlow switches views. */
	public interface ViewSwitchListener {
	}
}
