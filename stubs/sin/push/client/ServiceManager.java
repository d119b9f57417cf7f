// Stand-in for the push service client's ServiceManager: no push service is started; it only logs.
package sin.push.client;

import android.content.Context;
import android.util.Log;

public class ServiceManager {

	private static final String TAG = "ServiceManager";

	private final Context context;
	private int notificationIcon;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void setNotificationIcon(int iconId) {
		this.notificationIcon = iconId;
	}

	public void startService() {
		Log.i(TAG, "No push service here; startService does nothing (notification icon " + notificationIcon + ").");
	}
}
