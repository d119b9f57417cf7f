// Stand-in for the Umeng push SDK's PushAgent: no push service; keeps the notification click handler.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private UmengNotificationClickHandler notificationClickHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.notificationClickHandler = handler;
	}

	/** For whatever delivers a notification click: the handler the app set, or null. */
	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
