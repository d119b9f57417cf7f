/*
 * Builds a NewsVo from the launching intent's extras, loads its url into a WebView, and toggles a
 * favorites entry for it. Each tap on the favorite control first rereads the table instead of
 * trusting the icon, then redraws the icon from a fresh query. Because the key comes only from the
 * title, two items with the same title share one favorites entry.
 */
package app.sun0769.com.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.sun0769.com.R;
import app.sun0769.com.db.DatabaseOpenHelper;
import app.sun0769.com.news.vo.NewsVo;
import app.sun0769.com.util.WebViewUtil;

import com.google.gson.Gson;

/**
 * A news page. Its favorite control stores or removes the item (key "n_" + title, type 1) and
 * shows which; its comment control opens the item's comments.
 */
public class New_detailsform extends Activity implements View.OnClickListener {
	private static final int NEWS = 1;
	private NewsVo news = new NewsVo();
	private String favoriteId;
	private ImageView favorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_detailsform);
		Intent intent = getIntent();
		String title = intent.getStringExtra("favtitle");
		// A launch from favorites brings favtitle, which takes precedence over the plain title
		// extra.
		news.setNewsTitle(title != null ? title : intent.getStringExtra("title"));
		news.setUrl(intent.getStringExtra("url"));
		news.setCommenturl(intent.getStringExtra("commenturl"));
		news.setSendcommenturl(intent.getStringExtra("sendcommenturl"));
		// The summary and logo come only from the favorites extras; on an ordinary launch they
		// stay null.
		news.setComments(intent.getStringExtra("favcontent"));
		news.setLogoUrl(intent.getStringExtra("favimage"));
		// E.g. the title Flood gives the key n_Flood; a null title gives n_null.
		favoriteId = "n_" + news.getNewsTitle();

		((TextView) findViewById(R.id.textView1)).setText(news.getNewsTitle());
		WebView webView = (WebView) findViewById(R.id.webView1);
		WebViewUtil.DefaultWebViewOptions(webView);
		// A plain WebViewClient keeps link clicks inside this WebView instead of passing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(news.getUrl());
		favorite = (ImageView) findViewById(R.id.iv_favorite);
		favorite.setOnClickListener(this);
		findViewById(R.id.tv_comment).setOnClickListener(this);
		findViewById(R.id.ll_weather).setOnClickListener(this);
		// The starting icon comes from the database, not from the intent.
		showFavorite(DatabaseOpenHelper.queryFavoriteTable(this, favoriteId));
	}

	private void showFavorite(boolean isFavorite) {
		favorite.setImageResource(isFavorite ? R.drawable.fav_on : R.drawable.fav_off);
		favorite.setSelected(isFavorite);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_favorite:
			// Asked again on every tap, so the toggle follows what is stored even if the entry
			// changed elsewhere.
			if (DatabaseOpenHelper.queryFavoriteTable(this, favoriteId)) {
				DatabaseOpenHelper.deleteFavoriteById(this, favoriteId);
			} else {
				// Saves the whole NewsVo as JSON under the key.
				DatabaseOpenHelper.updateFavoriteTable(this, favoriteId, new Gson().toJson(news), NEWS);
			}
			// Reading back after the write makes the icon show what the table actually holds.
			showFavorite(DatabaseOpenHelper.queryFavoriteTable(this, favoriteId));
			break;
		case R.id.tv_comment:
			// With no comment url, the tap does nothing.
			if (!TextUtils.isEmpty(news.getCommenturl())) {
				Intent intent = new Intent(this, NewsComment.class);
				intent.putExtra("commenturl", news.getCommenturl());
				startActivity(intent);
			}
			break;
		// Any other registered click, namely the ll_weather control, closes the page.
		default:
			finish();
			break;
		}
	}
}
