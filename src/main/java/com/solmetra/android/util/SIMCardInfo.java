/*
 * Subclass that only passes the Context on to the same-named base class constructor.
 */
package com.solmetra.android.util;

import android.content.Context;

public class SIMCardInfo extends com.wellevio.android.util.SIMCardInfo {

	public SIMCardInfo(Context context) {
		super(context);
	}
}
