package com.solmetra.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Adds picture, network and screen helpers to the parent class of the same simple name.
 */
public class AndroidUtil extends com.wellevio.android.util.AndroidUtil {

	/** The picture resource resId as a Drawable, decoded at its own size. */
	public static Drawable readBitMap(Context context, int resId) {
		return new BitmapDrawable(context.getResources(),
				BitmapFactory.decodeStream(context.getResources().openRawResource(resId)));
	}

	/** True when the device has a connected network. */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the screen of the given class. */
	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
