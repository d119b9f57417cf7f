package com.solmetra.android.net;

import android.text.TextUtils;

import app.sun0769.com.BaseApplication;

import java.util.Map;

/**
 * The parameters every request carries: the client kind and, once a user is logged in, the token.
 */
public class BaseNetMap {

	public static void DefMap(Map<String, Object> param) {
		param.put("client", "android");
		if (!TextUtils.isEmpty(BaseApplication.token)) {
			param.put("token", BaseApplication.token);
		}
	}
}
