/*
 * Tests the home screen, MainActivity, under Robolectric. It covers the channel page the web view
 * loads, the left channel grid and the right menu, the back-key toast, and a round trip through
 * channel customization. Each test gets a resumed home from home(), and some log in first with
 * login(). The static helpers read the web view's last loaded URL, the grid's channel names and a
 * row's sign icon through Robolectric shadows. Checks that only hold some time later are passed to
 * waitUntil as callables.
 */
package app.sun0769.com.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;

import com.solmetra.android.bean.Leftmenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends HomeTestSupport {
	/**
	 * The channel code is appended to this, e.g. "home" for a guest, or "news&uid=…" once logged
	 * in.
	 */
	private static final String CHANNEL = "http://app.portal.example:8080/portalsrv/h5/channel.html?code=";

	/**
	 * This is the URL of the last load call on the web view, read from its shadow, so it changes
	 * as soon as a channel is loaded.
	 */
	private static String page(MainActivity home) {
		return shadowOf((WebView) home.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/** The left menu's channel names, in their order. */
	private static List<String> leftMenu(MainActivity home) {
		GridView grid = home.findViewById(R.id.gridView1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Each grid item is a Leftmenu, and getModel gives the name shown for it.
			names.add(((Leftmenu) grid.getItemAtPosition(i)).getModel());
		}
		return names;
	}

	private static void tapChannel(MainActivity home, int position) {
		// The grid is clicked only after top_weather has shown it, as the first test checks.
		click(home, R.id.top_weather);
		((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, position, position);
	}

	@Test
	public void homeShowsTheFirstChannelAndOpensEitherMenu() throws Exception {
		MainActivity home = home().get();
		// A guest's first page carries only the code, with no user fields.
		assertEquals(CHANNEL + "home", page(home));
		assertEquals("首页", text(home, R.id.home_title).getText().toString());

		click(home, R.id.top_weather);
		assertTrue(home.findViewById(R.id.gridView1).isShown());
		assertFalse(home.findViewById(R.id.webView1).isShown());
		// Opening the right menu hides the grid, so the two menus are never shown together.
		click(home, R.id.top_right);
		assertTrue(home.findViewById(R.id.home_new_right).isShown());
		assertFalse(home.findViewById(R.id.gridView1).isShown());

		// One back press only shows the exit toast and leaves the home open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出东莞阳光台！", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void leftMenuShowsTheTappedChannelAsTheUserOnceClosedAndOpensCustomization() throws Exception {
		ActivityController<MainActivity> controller = home();
		login(controller);
		final MainActivity home = controller.get();
		assertEquals(Arrays.asList("首页", "新闻", "视频", "定制"), leftMenu(home));

		tapChannel(home, 1);
		assertTrue(home.findViewById(R.id.main).isShown());
		// After login, the URL carries uid, username and the token that BaseApplication.token
		// holds at this point.
		final String url = CHANNEL + "news&uid=1&username=demo&token=" + BaseApplication.token;
		waitUntil("the news page", new Callable<Boolean>() {
			public Boolean call() {
				return url.equals(page(home));
			}
		});
		assertEquals("新闻", text(home, R.id.home_title).getText().toString());

		// Position 3 is the customization entry: it starts CustomizableActivity and finishes the
		// home.
		tapChannel(home, 3);
		next(home, CustomizableActivity.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void aChannelChosenJustBeforeLeavingTheAppIsShownOnReturn() throws Exception {
		ActivityController<MainActivity> controller = home();
		final MainActivity home = controller.get();
		tapChannel(home, 1);
		// The activity is stopped right after the tap, so the chosen channel has to survive the
		// stop and save before it shows on resume.
		controller.pause().stop().saveInstanceState(new Bundle());
		Thread.sleep(600);
		controller.start().resume();
		waitUntil("the news page", new Callable<Boolean>() {
			public Boolean call() {
				// Only the prefix is checked; what follows the code is not.
				return page(home).startsWith(CHANNEL + "news&");
			}
		});
	}

	@Test
	public void customizationAddsAndRemovesChannelsThatTheHomeThenShowsInOrder() throws Exception {
		MainActivity home = home().get();
		tapChannel(home, 3);
		final CustomizableActivity custom = next(home, CustomizableActivity.class);
		final ListView list = custom.findViewById(R.id.obj_list);
		waitUntil("the channels", new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 5;
			}
		});
		// a header row first: video, life and gov are the customizable channels
		assertEquals("视频|生活|问政|", texts(list).replace("||", "|"));
		// Video is already in the menu, so its row has the minus sign; life and gov are not, so
		// they have the plus sign.
		assertEquals(R.drawable.ygw_nav_dz_jian, sign(list, 1));
		assertEquals(R.drawable.ygw_nav_dz_jia, sign(list, 2));
		assertEquals(R.drawable.ygw_nav_dz_jia, sign(list, 3));

		// Tapping life (row 2) adds it and flips its sign; tapping video (row 1) then removes it
		// and flips it back.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("定制成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ygw_nav_dz_jian, sign(list, 2));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("取消定制成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ygw_nav_dz_jia, sign(list, 1));
		// No database or cursor that CustommenuAdapter.isexist opened is left unclosed.
		assertEquals(0, LaunchTest.leftOpen("CustommenuAdapter.isexist("));
		// The table is read in _id order: video is gone and life comes after custom because it was
		// added last.
		assertEquals(Arrays.asList("home", "news", "custom", "life"), channels(custom));

		custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// sorted by sort: life (4) before custom (6)
		assertEquals(Arrays.asList("首页", "新闻", "生活", "定制"), leftMenu(next(custom, MainActivity.class)));
	}

	private static int sign(ListView list, int position) {
		View row = list.getChildAt(position);
		// This is the resource id that the row's imageView3 drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId();
	}
}
