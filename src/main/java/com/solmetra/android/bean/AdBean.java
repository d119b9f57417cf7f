package com.solmetra.android.bean;

import android.graphics.Bitmap;

/**
 * One ad of the banner: its title, its picture url (os1img) and, once loaded, its picture.
 */
public class AdBean {
	private String title;
	private String os1img;
	private transient Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public String getOs1img() {
		return os1img;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
