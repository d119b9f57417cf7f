package com.wellevio.android.util;

import android.app.Activity;
import android.content.Intent;

public class BaseIntentUtil {

	/** Opens the screen of the given class from activity. */
	public static void intentDIY(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
