/*
 * Sets the title from the title extra and loads the url extra into a WebView with the shared
 * defaults; the subclass Image_detail inherits all of this. The only registered click target
 * closes the page.
 */
package app.sun0769.com.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.sun0769.com.R;
import app.sun0769.com.util.WebViewUtil;

/**
 * A page in a WebView under its title: the "url" and "title" extras.
 */
public class detailform extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailform);
		((TextView) findViewById(R.id.textView1)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.ll_weather).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView1);
		WebViewUtil.DefaultWebViewOptions(webView);
		// A plain WebViewClient keeps link clicks inside this WebView instead of passing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
