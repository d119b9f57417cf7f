/*
 * Drives the news detail, comment, favorites and video screens under Robolectric and checks what
 * each one loads, stores and starts. openNews builds a news screen with the same extras a
 * favorites row passes on, so a later test can compare those extras with what a row starts. loaded
 * reads the URL last given to a screen's web view. Favorites are toggled by clicking the star and
 * read back through DbHelp and DatabaseOpenHelper. swipe feeds a list a down, move and up event,
 * and alert hands a message to the comment page's WebChromeClient as a JavaScript alert.
 */
package app.sun0769.com.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import app.sun0769.com.AppTestSupport;
import app.sun0769.com.R;
import app.sun0769.com.db.DatabaseOpenHelper;
import app.sun0769.com.db.DbHelp;
import app.sun0769.com.index.FavoriteActivity;
import app.sun0769.com.news.vo.NewsVo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NewsPagesTest extends AppTestSupport {
	/**
	 * Fixed addresses the assertions compare against; the send URL is COMMENTS plus ?send, and one
	 * test rewrites LOGO to name a picture that fails to load.
	 */
	private static final String PAGE = "http://app.portal.example:8080/news/1.html";
	private static final String COMMENTS = "http://app.portal.example:8080/news/1/comments.html";
	private static final String LOGO = "http://app.portal.example:8080/portalsrv/pic/ad.png";

	/**
	 * Works for any activity whose layout has webView1, reading through the Robolectric shadow the
	 * URL most recently loaded into it.
	 */
	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/** The news page with the extras the favorites list gives it. */
	private static New_detailsform openNews(String title, String logo) {
		// favtitle and favcontent become the stored title and comment count, as the joined check
		// in the first test shows.
		Intent intent = new Intent().putExtra("url", PAGE).putExtra("commenturl", COMMENTS)
				.putExtra("sendcommenturl", COMMENTS + "?send").putExtra("favtitle", title)
				.putExtra("favcontent", "12 comments").putExtra("favimage", logo);
		// setup carries the activity from create through resume to visible, so its views can take
		// clicks at once.
		return Robolectric.buildActivity(New_detailsform.class, intent).setup().get();
	}

	@Test
	public void newsPageFavoritesUnfavoritesAndOpensComments() throws Exception {
		New_detailsform news = openNews("Flood", LOGO);
		assertEquals(PAGE, loaded(news));
		assertEquals("Flood", text(news, R.id.textView1).getText().toString());
		// The star's selected state mirrors whether the story is a favorite; each click toggles
		// both the state and the stored row.
		View favorite = news.findViewById(R.id.iv_favorite);
		assertFalse(favorite.isSelected());
		favorite.performClick();
		assertTrue(favorite.isSelected());
		// One click adds exactly one row under the argument "1" used by every favorites read here,
		// and DatabaseOpenHelper finds it under n_ followed by the title.
		List<NewsVo> stored = DbHelp.getFavoriteVo2Table(news, "1");
		assertEquals(1, stored.size());
		assertTrue(DatabaseOpenHelper.queryFavoriteTable(news, "n_Flood"));
		NewsVo vo = stored.get(0);
		// Joining all six stored fields checks every value in one assertion, and a mismatch shows
		// the whole string.
		assertEquals(PAGE + COMMENTS + COMMENTS + "?send" + "Flood12 comments" + LOGO, vo.getUrl() + vo.getCommenturl()
				+ vo.getSendcommenturl() + vo.getNewsTitle() + vo.getComments() + vo.getLogoUrl());
		favorite.performClick();
		assertFalse(favorite.isSelected());
		assertEquals(0, DbHelp.getFavoriteVo2Table(news, "1").size());
		// The comment link opens the comment screen with the commenturl extra; with no night
		// setting stored in this test its overlay stays hidden.
		click(news, R.id.tv_comment);
		NewsComment comment = next(news, NewsComment.class);
		assertEquals(COMMENTS, loaded(comment));
		assertEquals(View.GONE, comment.findViewById(R.id.nighttv).getVisibility());
		click(comment, R.id.top_back);
		assertTrue(comment.isFinishing());
	}

	@Test
	public void favoritesListOpensAndDeletesItsItems() throws Exception {
		// Stored in this order, Storm becomes the first row of the list and Lost the second.
		openNews("Storm", LOGO).findViewById(R.id.iv_favorite).performClick();
		openNews("Lost", LOGO.replace("ad.png", "none.png")).findViewById(R.id.iv_favorite).performClick(); // answers 404
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = favorites.findViewById(R.id.obj_list);
		View row = list.getChildAt(0);
		assertEquals("Storm|12 comments|删除|", texts(row));
		ImageView logo = row.findViewById(R.id.item_avatar);
		// The logo arrives asynchronously, so the tap waits until the row's image view has a
		// drawable.
		waitUntil("the logo", () -> logo.getDrawable() != null);
		swipe(list, 300, 300); // a tap
		// The tapped row reopens its story with the stored values as extras, and the star starts
		// selected because the story is still a favorite.
		New_detailsform news = next(favorites, New_detailsform.class);
		Bundle x = news.getIntent().getExtras();
		assertEquals(PAGE + COMMENTS + COMMENTS + "?send" + "Storm12 comments" + LOGO, x.getString("url") + x.getString("commenturl")
				+ x.getString("sendcommenturl") + x.getString("favtitle") + x.getString("favcontent") + x.getString("favimage"));
		assertTrue(news.findViewById(R.id.iv_favorite).isSelected());
		// A 250-pixel drag to the left slides the row open to reveal its delete button instead of
		// opening the story.
		swipe(list, 300, 50);
		assertTrue(row.getScrollX() > 0);
		row.findViewById(R.id.favorite_del).performClick();
		waitForToast("删除成功！");
		// Only Lost remains, so one stored row is left and the list must refresh to show it first.
		assertEquals(1, DbHelp.getFavoriteVo2Table(favorites, "1").size());
		waitUntil("the row that stays", () -> "Lost|12 comments|删除|".equals(texts(list.getChildAt(0))));
		Drawable shown = ((ImageView) list.getChildAt(0).findViewById(R.id.item_avatar)).getDrawable();
		assertTrue("a picture that fails shows no other item's", shown == null || ((BitmapDrawable) shown).getBitmap() == null);
	}

	@Test
	public void favoritesListCanShowItsLastItemsFirst() throws Exception {
		// Twelve favorites, News 0 through News 11, so the last one sits at position 11.
		for (int i = 0; i < 12; i++) {
			openNews("News " + i, LOGO).findViewById(R.id.iv_favorite).performClick();
		}
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = favorites.findViewById(R.id.obj_list);
		// Selecting position 11 and idling the main looper lets the list lay out again; its last
		// child must then be News 11, so rows follow storage order.
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("News 11|12 comments|删除|", texts(list.getChildAt(list.getChildCount() - 1)));
	}

	/**
	 * All three events sit at y 20 with times 0, 10 and 20; equal from and to x make a tap, a
	 * smaller toX makes a leftward swipe.
	 */
	private static void swipe(View list, float fromX, float toX) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	private static void alert(NewsComment comment, String message) {
		WebView web = comment.findViewById(R.id.webView1);
		final boolean[] confirmed = {false};
		// Lambdas may capture only effectively final locals, so the confirmation is recorded in a
		// one-element array.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		// Passes only if the chrome client reports the alert handled and has confirmed the
		// JsResult.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, COMMENTS, message, result) && confirmed[0]);
	}

	@Test
	public void commentAlertsOpenTheirPagesOnceUntilResumed() throws Exception {
		// Night mode is stored before the screen is built, so its overlay shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("night", true).commit();
		ActivityController<NewsComment> controller = Robolectric.buildActivity(NewsComment.class,
				new Intent().putExtra("commenturl", COMMENTS)).setup();
		NewsComment comment = controller.get();
		assertEquals(View.VISIBLE, comment.findViewById(R.id.nighttv).getVisibility());
		alert(comment, "{\"form\":\"detailsform\",\"url\":\"" + PAGE + "\",\"title\":\"Page\"}");
		// This second alert starts nothing, as the null check below shows, because the first
		// already opened a page and no pause and resume came between.
		alert(comment, "{\"form\":\"imagedetailsform\",\"url\":\"" + PAGE + "\",\"title\":\"Pictures\"}");
		detailform page = next(comment, detailform.class);
		assertEquals(PAGE, loaded(page));
		assertEquals("Page", text(page, R.id.textView1).getText().toString());
		assertNull(shadowOf(comment).getNextStartedActivity());
		// Each pause and resume lets the screen open one more page from an alert.
		controller.pause().resume();
		alert(comment, "{\"form\":\"imagedetailsform\",\"url\":\"" + PAGE + "\",\"title\":\"Pictures\"}");
		assertEquals("Pictures", text(next(comment, Image_detail.class), R.id.textView1).getText().toString());
		controller.pause().resume();
		alert(comment, "{\"form\":\"newsdetailsform\",\"url\":\"" + PAGE + "\",\"title\":\"News\"}");
		New_detailsform news = next(comment, New_detailsform.class);
		assertEquals(PAGE + "News", loaded(news) + text(news, R.id.textView1).getText());
		controller.pause().resume();
		// A video alert needs no title; only its url is passed on.
		alert(comment, "{\"form\":\"videoform\",\"url\":\"" + PAGE + "\"}");
		assertEquals(PAGE, next(comment, videoform.class).getIntent().getStringExtra("url"));
		controller.pause().resume();
		// Text that is not JSON and a form with no matching screen both start nothing, yet each
		// alert must still be confirmed.
		alert(comment, "not json");
		alert(comment, "{\"form\":\"shareform\",\"url\":\"" + PAGE + "\"}");
		assertNull(shadowOf(comment).getNextStartedActivity());
	}

	@Test
	public void videoPlaysItsUrlAndTellsWhenTheSourceFails() throws Exception {
		String url = "http://app.portal.example:8080/video/1.mp4";
		videoform video = Robolectric.buildActivity(videoform.class, new Intent().putExtra("url", url)).setup().get();
		android.widget.VideoView view = video.findViewById(R.id.videoView1);
		assertEquals(url, shadowOf(view).getVideoURIString());
		// Reporting error code 1 through the VideoView's error listener makes the screen put the
		// missing-source message in its title view.
		shadowOf(view).getOnErrorListener().onError(null, 1, 0);
		assertEquals("该视频源不存在！", text(video, R.id.textView1).getText().toString());
	}
}
