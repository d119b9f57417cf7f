package com.wellevio.android.util;

import android.os.Environment;

import java.io.File;

public class FileOption {

	/**
	 * Deletes the files in the folder dir of the SD card whose names start with prefix; an empty
	 * prefix deletes them all.
	 */
	public static void cleanCacheFile(String dir, String prefix) {
		File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().startsWith(prefix)) {
				file.delete();
			}
		}
	}
}
