package com.wellevio.android.util;

import android.text.TextUtils;

public class AndroidUtil {

	/**
	 * The file name at the end of a url, without its query: "http://h/a/b.png?x=1" gives "b.png".
	 * An empty or null url, or one that ends with "/", gives "".
	 */
	public static String urlToFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int query = url.indexOf('?');
		String path = query < 0 ? url : url.substring(0, query);
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
