package app.sun0769.com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Runs the app under Robolectric against the back-end replacement, started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected static int port;

	@BeforeClass
	public static void startServer() {
		port = PortalServer.ensureStarted();
	}

	@Before
	public void forgetUser() {
		BaseApplication.uv = null;
		BaseApplication.uid = "";
		BaseApplication.username = "";
		BaseApplication.token = "";
	}

	/** Stops the analytics upload timer a test started, so it uploads nothing into the next test. */
	@After
	public void stopUploads() throws Exception {
		java.lang.reflect.Field running = symeto.appdataanalysis.util.TimerImp.class.getDeclaredField("running");
		running.setAccessible(true);
		synchronized (symeto.appdataanalysis.util.TimerImp.class) {
			java.util.Timer timer = (java.util.Timer) running.get(null);
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/** Runs the main looper, with its clock, until the condition holds; fails after 45 s. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 45000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Waits until an activity of class cls is started (others started meanwhile are passed over:
	 * LoadActivity's handler may open its next screen twice) and builds it to resumed.
	 */
	protected static <T extends Activity> T next(final Activity from, final Class<T> cls) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(cls.getSimpleName() + " started from " + from, new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null && cls.getName().equals(started[0].getComponent().getClassName());
			}
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	protected static TextView text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		assertNotNull(view);
		return view;
	}

	protected static void type(Activity activity, int id, String value) {
		text(activity, id).setText(value);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** Every text shown under view, in order, joined by "|". */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** GETs a path of the back-end replacement directly. */
	protected static String server(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path)
				.openConnection(Proxy.NO_PROXY);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}
}
