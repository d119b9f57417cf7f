/*
 * Tests the home's right menu: each tap opens the menu with top_right and then clicks a row. The
 * opened helper takes the started activity's intent from the shadow, and assertOpens compares its
 * class name. While nobody is logged in, the account rows lead to UserLoginActivity; after login
 * they open their own screens. Other tests cover a stored auto-login, clearing the cache, the
 * update popup, the weather screen's layout, feedback and About.
 */
package app.sun0769.com.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.db.DatabaseOpenHelper;
import app.sun0769.com.frame.detailform;
import app.sun0769.com.settings.AboutActivity;
import app.sun0769.com.settings.FeedbackActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class RightMenuTest extends HomeTestSupport {

	/** Opens the right menu and taps the row. */
	private static MainActivity tap(MainActivity home, int row) {
		click(home, R.id.top_right);
		click(home, row);
		return home;
	}

	private static Intent opened(MainActivity home, int row) {
		// getNextStartedActivity removes the intent from the queue, so the next row's check sees
		// only its own start.
		return shadowOf(tap(home, row)).getNextStartedActivity();
	}

	private static void assertOpens(Class<? extends Activity> screen, MainActivity home, int row) {
		assertEquals(screen.getName(), opened(home, row).getComponent().getClassName());
	}

	@Test
	public void rowsOpenTheLoginWhileNobodyIsLoggedInAndTheirScreensOnceSomeoneIs() throws Exception {
		ActivityController<MainActivity> controller = home();
		MainActivity home = controller.get();
		assertEquals("登录/注册", text(home, R.id.tv_login).getText().toString());
		assertEquals("18℃/10℃", text(home, R.id.weather_info).getText().toString());
		assertEquals("V1.0", text(home, R.id.version).getText().toString());
		assertOpens(UserLoginActivity.class, home, R.id.item_avatar);
		assertOpens(UserLoginActivity.class, home, R.id.user_info);
		assertOpens(UserLoginActivity.class, home, R.id.user_favorites);
		assertOpens(WeatherActivity.class, home, R.id.weather_info);
		assertOpens(FeedbackActivity.class, home, R.id.suggestion);
		assertOpens(AboutActivity.class, home, R.id.about);

		// The same activity object is checked again after login, so its labels and rows must
		// update in place.
		login(controller);
		assertEquals("demo", text(home, R.id.tv_login).getText().toString());
		assertOpens(UserInfoActivity.class, home, R.id.item_avatar);
		Intent posts = opened(home, R.id.user_info);
		assertEquals(detailform.class.getName(), posts.getComponent().getClassName());
		// My posts opens the generic detailform, with the page given by the title and url extras.
		assertEquals("我的发布", posts.getStringExtra("title"));
		assertEquals("http://app.portal.example/mobile/h5/wdfb/index.html?client=app", posts.getStringExtra("url"));
		assertOpens(FavoriteActivity.class, home, R.id.user_favorites);
	}

	@Test
	public void aLoginSavedForAutoLoginIsShownByNameAfterARestart() throws Exception {
		// The stored user and the auto-login flag are written first, and initUser reads them,
		// before the home is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("sin180.com", Context.MODE_PRIVATE).edit()
				.putString("UserInfoObjJson", "{\"uid\":\"1\",\"username\":\"demo\",\"friendid\":\"101\",\"token\":\"7\"}")
				.putString("autoLOGIN", "901").commit();
		((BaseApplication) RuntimeEnvironment.getApplication()).initUser();
		assertEquals("demo", text(home().get(), R.id.tv_login).getText().toString());
	}

	@Test
	public void clearCacheEmptiesTheCachesAndKeepsUserChannelsAndFavorites() throws Exception {
		// the image loader keeps the set-up of the first test in this JVM: set it up for this app
		ImageLoader.getInstance().destroy();
		// Re-initializes the image loader for this application after destroying the instance left
		// over from an earlier test.
		BaseApplication.initImageLoader(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> controller = home();
		login(controller);
		MainActivity home = controller.get();
		// Opening and closing this helper's database makes sure its file exists before the file
		// snapshot is taken.
		new DatabaseOpenHelper(home).getWritableDatabase().close();
		final File cache = home.getCacheDir();
		// Waits until the loaded pictures have written at least one plain file, so the clearing
		// has something to remove.
		waitUntil("the pictures in the cache", new Callable<Boolean>() {
			public Boolean call() {
				for (File file : cache.listFiles()) {
					if (file.isFile()) {
						return true;
					}
				}
				return false;
			}
		});
		List<String> kept = stored(home);

		tap(home, R.id.cache);
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
		// The cache directory is emptied, every database and preference file seen before is still
		// there, and the four channel rows remain.
		assertEquals(0, cache.list().length);
		assertTrue(stored(home).containsAll(kept));
		assertEquals(4, channels(home).size());
	}

	/** The app's databases and preference files. */
	private static List<String> stored(Context context) {
		File data = new File(context.getApplicationInfo().dataDir);
		// A new ArrayList is needed because Arrays.asList is fixed-size and addAll would throw;
		// both directories must exist, or list() gives null.
		List<String> files = new ArrayList<String>(Arrays.asList(new File(data, "databases").list()));
		files.addAll(Arrays.asList(new File(data, "shared_prefs").list()));
		return files;
	}

	@Test
	public void updateWithNoUpdatePendingAsksTheVersionServiceAndSaysItIsTheLatest() throws Exception {
		tap(home().get(), R.id.update);
		waitUntil("the popup", new Callable<Boolean>() {
			public Boolean call() {
				// The popup is found through the application shadow, because the update check
				// shows it later.
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
			}
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// texts joins the views' texts, each followed by a bar: the message, then the button.
		assertEquals("您的版本已是最新|确定|", texts(popup.getContentView()));
		popup.getContentView().findViewById(R.id.btn_yes).performClick();
		assertFalse(popup.isShowing());
	}

	/** Real text measuring, so that a text broken into lines or pushed off the screen shows. */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void weatherShowsTheServersFourDaysAndStoresTheFirstTemperature() throws Exception {
		MainActivity home = home().get();
		// Removing the stored weather means that the check at the end proves this screen wrote it
		// again.
		home.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().remove("weather").commit();
		final WeatherActivity weather = next(tap(home, R.id.weather_info), WeatherActivity.class);
		waitUntil("the forecast", new Callable<Boolean>() {
			public Boolean call() {
				// day4_item4 is one of the last fields filled, so the waits ends once the whole
				// forecast is shown.
				return text(weather, R.id.day4_item4).length() > 0;
			}
		});
		assertEquals("返回|天气预报|12月1日 星期二|18℃/10℃|北风3-4级|12月2日 星期三|19℃/11℃|晴|东北风2-3级|"
				+ "12月3日 星期四|17℃/12℃|小雨|东风3级|12月4日 星期五|20℃/13℃|阴|微风|", texts(weather.getWindow().getDecorView()));
		// codes 6, 1, 10 and 8
		assertEquals(R.drawable.new_wea_w02, icon(weather, R.id.day1_item5));
		assertEquals(R.drawable.new_wea_w01, icon(weather, R.id.day2_item5));
		assertEquals(R.drawable.new_wea_w03, icon(weather, R.id.day3_item5));
		assertEquals(R.drawable.new_wea_w02, icon(weather, R.id.day4_item5));
		assertEquals("18℃/10℃", home.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("weather", ""));
		// Idling the main looper runs layout, so widths, positions and line counts are real before
		// they are measured.
		shadowOf(Looper.getMainLooper()).idle();
		int width = weather.getWindow().getDecorView().getWidth();
		for (int day = 1; day <= 4; day++) {
			for (int item = 1; item <= 5; item++) {
				// Ids are looked up by name, e.g. day2_item3 for day 2, item 3.
				View view = weather.findViewById(weather.getResources().getIdentifier("day" + day + "_item" + item, "id", weather.getPackageName()));
				int[] at = new int[2];
				view.getLocationInWindow(at);
				// A hidden view passes; a visible one must end within the window width and, if it
				// is a TextView, take exactly one line.
				assertTrue(day + "_" + item + " on one line within the screen", view.getVisibility() != View.VISIBLE
						|| at[0] + view.getWidth() <= width && (!(view instanceof TextView) || ((TextView) view).getLineCount() == 1));
			}
		}
	}

	private static int icon(Activity activity, int id) {
		// Weather icons are backgrounds, so this reads the resource id the background was created
		// from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void feedbackAsksForATextThenSendsItWithTheUsersName() throws Exception {
		ActivityController<MainActivity> controller = home();
		login(controller);
		FeedbackActivity feedback = next(tap(controller.get(), R.id.suggestion), FeedbackActivity.class);
		// Sending with an empty text only shows the prompt toast.
		click(feedback, R.id.textView2);
		assertEquals("你认为我们哪些地方需要改进的呢？", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.editText1, " 字太小了 ");
		click(feedback, R.id.textView2);
		waitForToast("感谢您的反馈！");
		// The collector stores the text trimmed, with the logged-in username, the type and an
		// empty mail.
		assertTrue(server("/appsrv/other/feedbacklist").contains("{\"username\":\"demo\",\"type\":\"建议\",\"mail\":\"\",\"context\":\"字太小了\""));
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() throws Exception {
		AboutActivity about = next(tap(home().get(), R.id.about), AboutActivity.class);
		assertEquals("关于我们|东莞阳光台|V1.0|", texts(about.getWindow().getDecorView()));
	}
}
