/*
 * Applies one fixed set of WebView settings in a single static call: zoom off, JavaScript on, DOM
 * and database storage on, UTF-8 text. It also holds the URL of a bundled warning page.
 */
package app.sun0769.com.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {
	/**
	 * Points into the APK assets folder, which WebView reads through the android_asset file
	 * scheme.
	 */
	public static final String NetWorkErrorURL="file:///android_asset/network_warning.htm";
	/*设置默认启动选项*/
	@SuppressLint("SetJavaScriptEnabled") 
	public static final void DefaultWebViewOptions(WebView mainWebview){
		mainWebview.getSettings().setSupportZoom(false);
		mainWebview.getSettings().setBuiltInZoomControls(false);
		mainWebview.setScrollbarFadingEnabled(true);
		mainWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mainWebview.getSettings().setJavaScriptEnabled(true);	
		mainWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mainWebview.getSettings().setDatabaseEnabled(true);
		mainWebview.getSettings().setDomStorageEnabled(true);
		mainWebview.getSettings().setAllowFileAccess(true);
		mainWebview.getSettings().setDefaultTextEncodingName("UTF-8");
		mainWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	
}
