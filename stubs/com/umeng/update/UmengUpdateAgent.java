// Stand-in for the Umeng update SDK's UmengUpdateAgent: always reports "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static volatile UmengUpdateListener updateListener;

	// The listener is read when the post runs, so one set right after update() is still called.
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = updateListener;
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	// There is no update service behind this stand-in, so a download is only logged.
	public static void startDownload(Context context, UpdateResponse response) {
		Log.i("UmengUpdateAgent", "startDownload: no update service");
	}
}
