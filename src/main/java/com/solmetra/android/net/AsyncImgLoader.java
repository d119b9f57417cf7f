package com.solmetra.android.net;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a picture from a url in an ImageView through the image loader that BaseApplication
 * configures, keeping it in the memory and disc caches. A view that this loader has shown another
 * picture in (a recycled row) is cleared first, so a picture that fails to load never leaves
 * another item's; a new view keeps what its caller put in it until its picture arrives.
 */
public class AsyncImgLoader {
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
			.cacheOnDisc().build();
	private final DisplayImageOptions reusedOptions = new DisplayImageOptions.Builder().cloneFrom(options)
			.resetViewBeforeLoading().build();
	private final Map<ImageView, String> shown = new WeakHashMap<ImageView, String>();

	public AsyncImgLoader(Context context) {
	}

	public void loadBitmap(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, optionsFor(imageView, url));
	}

	public void loadBitmap(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, optionsFor(imageView, url), listener);
	}

	private DisplayImageOptions optionsFor(ImageView imageView, String url) {
		String before = shown.put(imageView, url);
		return before == null || before.equals(url) ? options : reusedOptions;
	}
}
