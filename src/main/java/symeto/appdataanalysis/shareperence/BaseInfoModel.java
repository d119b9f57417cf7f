/*
 * Gathers device and app facts from the Android framework and writes them to the SharePre default
 * preferences file, then writes the package's first-install and last-update times to the
 * "returnCountData" file. The returnCount flag is worked out once per process, before "uniqueCode"
 * is written. So on a fresh install every saveInfo of the first run stores "0", and any later run
 * that finds uniqueCode already stored stores "1".
 */
package symeto.appdataanalysis.shareperence;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import symeto.appdataanalysis.util.NSNumberUtil;

/**
 * Saves the device and app facts every analytics request carries (read back through SharePre),
 * and the install and update times PassParameter reads from "returnCountData".
 */
public class BaseInfoModel {
	/** "1" when this run found the app already set up, "0" on its first run; decided once a run. */
	private static String returnCount;
	/**
	 * Only its getUniqueCode is used here; the code it returns is kept in its own preferences
	 * file, so it stays the same across calls.
	 */
	private final NSNumberUtil numberUtil;

	public BaseInfoModel(Context context) {
		numberUtil = new NSNumberUtil(context);
	}

	public void saveInfo(Context context) {
		SharedPreferences info = context.getSharedPreferences(SharePre.DEFAULT_NAME, Context.MODE_PRIVATE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup of the running app's own package failing is turned into an unchecked error
			// instead of going on with no version or install times.
			throw new IllegalStateException(e);
		}
		String installer = pm.getInstallerPackageName(context.getPackageName());
		// Must run before the edit below writes uniqueCode: checked afterwards, even a first run
		// would find the key and store "1".
		if (returnCount == null) {
			returnCount = info.contains("uniqueCode") ? "1" : "0";
		}
		// A missing installer or telephony service is stored as "", the same value
		// SharePre.readData returns for a key that was never written.
		info.edit().putString("webSite", context.getPackageName())
				.putString("returnCount", returnCount)
				.putString("uniqueCode", numberUtil.getUniqueCode(context))
				.putString("version", packageInfo.versionName)
				.putString("channel", installer == null ? "" : installer)
				.putString("models", Build.MODEL)
				.putString("systems", Build.VERSION.RELEASE)
				.putString("screenSize", dm.widthPixels + "x" + dm.heightPixels)
				.putString("operators", tm == null ? "" : tm.getNetworkOperatorName())
				.putString("type", "android").commit();
		// Both edits use commit(), so the values are written before saveInfo returns and a reader
		// started right after sees them.
		context.getSharedPreferences("returnCountData", Context.MODE_PRIVATE).edit()
				.putLong("appFirstTime", packageInfo.firstInstallTime)
				.putLong("LastTime", packageInfo.lastUpdateTime).commit();
	}
}
