package com.wellevio.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUitl {

	/** Saves bitmap as PNG to the app's files folder + path + name + ".png". */
	public static void saveBitmapToFile(Context context, Bitmap bitmap, String path, String name)
			throws IOException {
		save(bitmap, new File(context.getFilesDir() + path + name + ".png"));
	}

	/** Saves bitmap as PNG to the SD card + path + name + ".png". */
	public static void saveBitmapToFile(Bitmap bitmap, String path, String name) throws IOException {
		save(bitmap, new File(Environment.getExternalStorageDirectory() + path + name + ".png"));
	}

	private static void save(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
