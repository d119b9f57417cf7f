package com.solmetra.android.net;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shows a picture from a url in an ImageView through the image loader that BaseApplication
 * configures, keeping it in the memory and disc caches. A reused ImageView is cleared first, so a
 * picture that fails to load never leaves the one it showed before.
 */
public class AsyncImgLoader {
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
			.cacheOnDisc().resetViewBeforeLoading().build();

	public AsyncImgLoader(Context context) {
	}

	public void loadBitmap(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public void loadBitmap(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}
