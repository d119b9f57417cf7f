/*
 * Subclass that adds nothing and only calls the same-named base class constructor.
 */
package com.solmetra.android.util;

public class BaseIntentUtil extends com.wellevio.android.util.BaseIntentUtil {

	public BaseIntentUtil() {
		super();
	}
}
