/*
 * Wraps one private preferences file. A guide flag is a boolean whose key is guided_ plus a class
 * name, and every write commits before it returns.
 */
package app.sun0769.com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: first-run flag, which screens have shown their guide, and small values.
 */
public class PreferencesUtil {
	private static final String NAME = "sunshine_preferences";
	private static final String GUIDED = "guided_";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean activityIsGuided(Context context, String className) {
		// E.g. the class name Main reads the key guided_Main; a screen that was never marked reads
		// false.
		return get(context).getBoolean(GUIDED + className, false);
	}

	public static void setIsGuided(Context context, String className) {
		setBoolean(context, GUIDED + className, true);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	/**
	 * commit writes on the calling thread and returns only after the value is saved.
	 */
	public static void setBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
