package app.sun0769.com.disclose;

import android.graphics.Bitmap;

/**
 * Holds the picture shown while a list image loads.
 */
public enum BitmapManager {
	INSTANCE;

	private Bitmap placeholder;

	public void setPlaceholder(Bitmap placeholder) {
		this.placeholder = placeholder;
	}
}
