package app.sun0769.com.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches: the internal and external cache folders and any folder given. The
 * user, the channels and the favorites live elsewhere and are kept.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filePaths) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		for (String filePath : filePaths) {
			deleteContents(new File(filePath));
		}
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			file.delete();
		}
	}
}
