package app.sun0769.com.index;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import app.sun0769.com.AppTestSupport;
import app.sun0769.com.R;
import app.sun0769.com.util.PreferencesUtil;

import com.solmetra.android.db.SQLHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher, LoadActivity. */
public abstract class HomeTestSupport extends AppTestSupport {
	/** Lets the launches' one-second threads end here, not in the next test, and drops what they open. */
	@After
	public void settleLaunches() throws Exception {
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	protected static LoadActivity launch() {
		return Robolectric.buildActivity(LoadActivity.class).setup().get();
	}

	/** A launch once the first-run guide has been passed: the home, resumed. */
	protected static ActivityController<MainActivity> home() throws Exception {
		PreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "isFirstIn", true);
		final LoadActivity load = launch();
		waitUntil("the home", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(load).peekNextStartedActivity() != null;
			}
		});
		return Robolectric.buildActivity(MainActivity.class, shadowOf(load).getNextStartedActivity()).setup();
	}

	/** Logs in as demo on the login screen that the right menu's avatar opens, then back home. */
	protected static void login(ActivityController<MainActivity> home) throws Exception {
		click(home.get(), R.id.top_right);
		click(home.get(), R.id.item_avatar);
		home.pause();
		final UserLoginActivity login = next(home.get(), UserLoginActivity.class);
		type(login, R.id.editText1, "demo");
		type(login, R.id.editText2, "123456");
		click(login, R.id.login_in);
		waitUntil("the login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		home.resume();
	}

	/** The codes of the channel table's rows, in their order. */
	protected static List<String> channels(Context context) {
		Cursor cursor = new SQLHelper(context).getReadableDatabase().rawQuery("select code from channel order by _id", null);
		List<String> codes = new ArrayList<String>();
		while (cursor.moveToNext()) {
			codes.add(cursor.getString(0));
		}
		cursor.close();
		return codes;
	}
}
