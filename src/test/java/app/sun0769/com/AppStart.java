/*
 * The resolver finds the start screen through the manifest's MAIN and LAUNCHER intent filter, so
 * no activity class is named in the test. The test waits at most 30 s of real time for that screen
 * to start another one, moving the main looper's clock 100 ms on each pass. If nothing is started
 * by then, it prints a note and returns without failing.
 */
package app.sun0769.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * The app's start, run in Robolectric (README): starts the back-end replacement, launches the
 * manifest's launcher activity, runs the main looper until it opens its next screen, and prints
 * that screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("back end on 127.0.0.1:" + PortalServer.ensureStarted());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		// asSubclass fails at once if the manifest's launcher entry is not an Activity, rather
		// than later inside buildActivity.
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity first = Robolectric.buildActivity(cls, launch).setup().get();
		print(first);
		Intent next = null;
		// Each pass moves the looper's clock 100 ms, so delayed posts such as a splash delay fire
		// without waiting their real time. The 20 ms real sleep gives background threads time to
		// post their results.
		for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			next = shadowOf(first).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("no next screen was opened");
			return;
		}
		Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity second = Robolectric.buildActivity(nextClass, next).setup().get();
		// One more second of looper time lets work the second screen posted while starting run
		// before its texts are printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(second);
	}

	private static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getName());
		System.out.println("texts:  " + AppTestSupport.texts(activity.getWindow().getDecorView()));
	}
}
