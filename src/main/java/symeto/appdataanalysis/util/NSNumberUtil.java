package symeto.appdataanalysis.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.UUID;

/**
 * Device facts for the analytics rows, and the collector's address.
 */
public class NSNumberUtil {
	/** The manifest meta-data that holds the collector's base url, ending with "?". */
	public static final String URL_KEY = "analytics_url";
	private static final String UNIQUE_CODE = "uniqueCode";

	public NSNumberUtil(Context context) {
	}

	/** The connected network's type name, e.g. "WIFI", or "NONE". */
	public String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getTypeName() : "NONE";
	}

	public long getTime() {
		return System.currentTimeMillis();
	}

	/** The collector's base url from the manifest setting analytics_url. */
	public String getUrl(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(URL_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getMobileType() {
		return Build.MODEL;
	}

	public String getMobileSystem() {
		return Build.VERSION.RELEASE;
	}

	/** A code made once per install and kept, which tells this device apart. */
	public String getUniqueCode(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"appdataanalysis_device", Context.MODE_PRIVATE);
		String code = preferences.getString(UNIQUE_CODE, null);
		if (code == null) {
			code = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(UNIQUE_CODE, code).commit();
		}
		return code;
	}
}
