/*
 * A fragment that shows a title and loads a page into a WebView. The url and title arrive only
 * through the two-argument constructor and are kept in plain fields.
 */
package app.sun0769.com.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.sun0769.com.R;
import app.sun0769.com.util.WebViewUtil;

/**
 * The home's content: a channel's page, shown in a WebView under its title.
 */
public class New_home_activity extends Fragment {
	private String url;
	private String title;

	/**
	 * The system uses this constructor to recreate a fragment; an instance made this way has a
	 * null url and title.
	 */
	public New_home_activity() {
	}

	public New_home_activity(String url, String title) {
		this.url = url;
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_home_activity, null);
		((TextView) view.findViewById(R.id.home_title)).setText(title);
		WebView webView = (WebView) view.findViewById(R.id.webView1);
		WebViewUtil.DefaultWebViewOptions(webView);
		webView.setWebViewClient(new WebViewClient());
		// With an empty or null url nothing is loaded, so the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		return view;
	}
}
