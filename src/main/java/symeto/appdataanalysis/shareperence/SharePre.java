package symeto.appdataanalysis.shareperence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the device and app facts that BaseInfoModel saves.
 */
public class SharePre {
	public static final String DEFAULT_NAME = "appdataanalysis_baseinfo";
	private static SharedPreferences preferences;

	/** Opens the file name, or the default file when name is null, for readData. */
	public static void openReadSharePre(Context context, String name) {
		preferences = context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
	}

	/** The value saved under key, or "" when there is none. */
	public static String readData(String key) {
		return preferences.getString(key, "");
	}
}
