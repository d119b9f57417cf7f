package com.solmetra.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import app.sun0769.com.index.vo.AppInfo;

/**
 * Offers the server's app version when it differs from the installed one: "更新" opens its
 * download url, "以后再说" goes on. Going on, or having nothing to offer, sends message 11 to
 * handler.
 */
public class AppUpdateTask {
	private AlertDialog dialog;

	public AppUpdateTask(final Activity activity, final AppInfo appInfo, final Handler handler) {
		String installed = "";
		try {
			installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("AppUpdateTask", e.getMessage());
		}
		if (appInfo.getClientVer() == null || appInfo.getClientVer().equals(installed)) {
			handler.sendEmptyMessage(11);
			return;
		}
		dialog = new AlertDialog.Builder(activity).setTitle("发现新版本 V" + appInfo.getClientVer())
				.setMessage(appInfo.getClientDes())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getClientUrl())));
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						handler.sendEmptyMessage(11);
					}
				}).show();
	}

	/** Closes the offer if it is showing. */
	public void disDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
